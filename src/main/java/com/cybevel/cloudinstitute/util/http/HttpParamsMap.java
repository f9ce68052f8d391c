package com.cybevel.cloudinstitute.util.http;

import java.util.HashMap;

/**
 * The form parameters of a request: name to value.
 */
public class HttpParamsMap extends HashMap<String, String> {
}
