/*
 * Turns a resource tree into plain resources that aapt accepts, plus one generated binding class
 * per data-binding layout name. The first pass walks the source folder and copies every file
 * except layouts rooted at <layout>. For those layouts it only records the binding class name, so
 * includes can resolve to it before any layout is processed. The second pass parses each such
 * layout, gathers its variables, id'd views, click bindings and root id, then strips expressions,
 * tags the root and writes the plain layout. State is kept in maps keyed by layout name, so
 * variants in folders like layout and layout-land merge into one class, which the last loop
 * writes.
 */
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * The build's data binding step, as Android's own binding compiler does it: copies the resource
 * folder for aapt, turning each layout wrapped in {@code <layout>} into a plain layout whose root
 * is tagged "layout/NAME_0", and writes one binding class for it with a field per view that has
 * an id and a setter per {@code <variable>}.
 * Usage: java BindingGen.java SRC_RES OUT_RES OUT_JAVA
 */
public class BindingGen {
    /**
     * Namespace URI for every getAttributeNS lookup; these only match because parse makes the
     * parser namespace aware.
     */
    static final String ANDROID = "http://schemas.android.com/apk/res/android";
    /**
     * Generated classes go into this package's databinding subpackage, and its R class is imported
     * for the layout and id constants.
     */
    static final String PKG = "com.cybevel.cloudinstitute";

    public static void main(String[] args) throws Exception {
        // Arguments are positional. The dots of PKG become folders under OUT_JAVA, ending in a
        // databinding folder.
        Path src = Path.of(args[0]), out = Path.of(args[1]), java = Path.of(args[2], PKG.replace('.', '/'), "databinding");
        Files.createDirectories(java);
        // Filled completely in the first pass, so an include can name a layout that is walked
        // later and still get that layout's binding type.
        Map<String, String> bindingNames = new LinkedHashMap<>();
        List<Path> layouts = new ArrayList<>();
        Map<String, Map<String, String>> allFields = new LinkedHashMap<>();
        Map<String, List<String[]>> allVariables = new LinkedHashMap<>();
        Map<String, List<String[]>> allClicks = new LinkedHashMap<>();
        Map<String, String> rootIds = new LinkedHashMap<>();
        // One id set per variant of a layout name; the last loop compares these sets to find ids
        // that some variants lack.
        Map<String, List<Set<String>>> variantIds = new LinkedHashMap<>();
        try (Stream<Path> files = Files.walk(src)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                if (Files.isDirectory(p)) continue;
                // Mirrors the file's path relative to SRC_RES under OUT_RES; the folder is created
                // here for both copied and rewritten files.
                Path target = out.resolve(src.relativize(p).toString());
                Files.createDirectories(target.getParent());
                // Any folder whose name starts with "layout" counts, so qualified folders such as
                // layout-land are converted too.
                if (p.getParent().getFileName().toString().startsWith("layout") && p.toString().endsWith(".xml")) {
                    Document doc = parse(p.toFile());
                    if (doc.getDocumentElement().getTagName().equals("layout")) {
                        String name = p.getFileName().toString().replace(".xml", "");
                        // Variants share one name, so a later variant's data class attribute
                        // replaces an earlier one.
                        bindingNames.put(name, bindingName(doc, name));
                        layouts.add(p);
                        // Skips the copy; the second pass writes the stripped version to the same
                        // target.
                        continue;
                    }
                }
                Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING);
            }
        }
        // Second pass. Each recorded layout is parsed again, and every variant adds to the maps of
        // its layout name.
        for (Path p : layouts) {
            String name = p.getFileName().toString().replace(".xml", "");
            Document doc = parse(p.toFile());
            Element layout = doc.getDocumentElement();
            Element root = null;
            // Variables are merged across variants by name through has, so the first declared type
            // of a name wins.
            List<String[]> variables = allVariables.computeIfAbsent(name, k -> new ArrayList<>());
            // Every element child other than <data> is taken as the view root; if there are
            // several, the last one is kept.
            for (Node n = layout.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (!(n instanceof Element)) continue;
                Element e = (Element) n;
                if (e.getTagName().equals("data")) {
                    for (Node v = e.getFirstChild(); v != null; v = v.getNextSibling()) {
                        if (v instanceof Element && ((Element) v).getTagName().equals("variable")
                                && !has(variables, ((Element) v).getAttribute("name"))) {
                            variables.add(new String[]{((Element) v).getAttribute("name"), ((Element) v).getAttribute("type")});
                        }
                    }
                } else {
                    root = e;
                }
            }
            Map<String, String> fields = new LinkedHashMap<>();
            collect(root, fields, bindingNames);
            // putIfAbsent keeps the type from the first variant that declared an id; later
            // variants only add new ids.
            fields.forEach(allFields.computeIfAbsent(name, k -> new LinkedHashMap<>())::putIfAbsent);
            variantIds.computeIfAbsent(name, k -> new ArrayList<>()).add(fields.keySet());
            String rootId = root.getAttributeNS(ANDROID, "id");
            // A root id "@+id/main" becomes "main", and a root without an id gives "". If variants
            // disagree, merge stores "", so no field is treated as the root.
            rootIds.merge(name, rootId.substring(rootId.indexOf('/') + 1), (x, y) -> x.equals(y) ? x : "");
            List<String[]> clicks = allClicks.computeIfAbsent(name, k -> new ArrayList<>());
            clicks(root, clicks);
            // Stripping must come after clicks, which reads the onClick expressions this removes.
            strip(root);
            // Every variant of a name gets the same tag; for example, activity_main gets
            // "layout/activity_main_0".
            root.setAttributeNS(ANDROID, "android:tag", "layout/" + name + "_0");
            // The root becomes the document element, so namespace declarations held only by
            // <layout> are copied onto it unless it already has them.
            NamedNodeMap attrs = layout.getAttributes();
            for (int i = 0; i < attrs.getLength(); i++) {
                Attr a = (Attr) attrs.item(i);
                if (a.getName().startsWith("xmlns:") && !root.hasAttribute(a.getName())) {
                    root.setAttribute(a.getName(), a.getValue());
                }
            }
            // A fresh document holding a deep copy of the root drops the <layout> wrapper and the
            // <data> block.
            Document plain = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            plain.appendChild(plain.importNode(root, true));
            Path target = out.resolve(src.relativize(p).toString());
            var t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.ENCODING, "utf-8");
            t.transform(new DOMSource(plain), new StreamResult(target.toFile()));
        }
        // One class per layout name, built from the data merged across all its variants.
        for (String name : allFields.keySet()) {
            String cls = bindingNames.get(name);
            Set<String> optional = new HashSet<>();
            // An id is optional if at least one variant lacks it. With variants {a, b} and {a}, b
            // is optional, and the generated code guards it against null.
            for (Set<String> ids : variantIds.get(name)) for (String id : allFields.get(name).keySet()) if (!ids.contains(id)) optional.add(id);
            Files.writeString(java.resolve(cls + ".java"), source(cls, name, allFields.get(name), allVariables.get(name), allClicks.get(name), rootIds.get(name), optional));
        }
    }

    /**
     * Linear search on element 0, the variable name, of each pair.
     */
    private static boolean has(List<String[]> list, String key) {
        for (String[] x : list) if (x[0].equals(key)) return true;
        return false;
    }

    static Document parse(File f) throws Exception {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(true);
        return dbf.newDocumentBuilder().parse(f);
    }

    /**
     * A class attribute on <data> gives the name after its last dot, so "x.y.FooBinding" gives
     * "FooBinding". The class is still written into the databinding package. Without one,
     * activity_main gives ActivityMainBinding.
     */
    static String bindingName(Document doc, String layout) {
        for (Node n = doc.getDocumentElement().getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && ((Element) n).getTagName().equals("data") && ((Element) n).hasAttribute("class")) {
                String c = ((Element) n).getAttribute("class");
                return c.substring(c.lastIndexOf('.') + 1);
            }
        }
        return camel(layout, true) + "Binding";
    }

    /**
     * Underscores are dropped and the next character is uppercased; the upper flag decides the
     * first character. "item_row" with false gives "itemRow", and "a__b" gives "aB".
     */
    static String camel(String s, boolean upper) {
        StringBuilder b = new StringBuilder();
        boolean up = upper;
        for (char c : s.toCharArray()) {
            if (c == '_') { up = true; continue; }
            b.append(up ? Character.toUpperCase(c) : c);
            up = false;
        }
        return b.toString();
    }

    /**
     * An include maps to the included layout's binding class if that layout used <layout>, and to
     * View otherwise. Tags containing a dot are taken as class names. The listed framework tags
     * map to their packages, and anything else is assumed to be in android.widget.
     */
    static String type(Element e, Map<String, String> bindingNames) {
        String tag = e.getTagName();
        if (tag.equals("include")) {
            String l = e.getAttribute("layout").replace("@layout/", "");
            return bindingNames.getOrDefault(l, "android.view.View");
        }
        if (tag.equals("view")) return e.hasAttribute("class") ? e.getAttribute("class") : "android.view.View";
        if (tag.contains(".")) return tag;
        if (tag.equals("ViewStub")) return "android.databinding.ViewStubProxy";
        if (tag.equals("View") || tag.equals("SurfaceView") || tag.equals("TextureView")) return "android.view." + tag;
        if (tag.equals("WebView")) return "android.webkit.WebView";
        return "android.widget." + tag;
    }

    static void collect(Element e, Map<String, String> fields, Map<String, String> bindingNames) {
        String id = e.getAttributeNS(ANDROID, "id");
        if (id.startsWith("@+id/") || id.startsWith("@id/")) {
            fields.putIfAbsent(id.substring(id.indexOf('/') + 1), type(e, bindingNames));
        }
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) collect((Element) n, fields, bindingNames);
        }
    }

    /**
     * Click bindings, android:onClick="@{listener}" or "@{listener::onClick}" on a view with an id:
     * the variable's setter makes the variable that view's click listener.
     */
    static void clicks(Element e, List<String[]> clicks) {
        // "@{ handler::onClick }" yields "handler". Any other expression yields text that matches
        // no variable name, so the setters generate nothing for it.
        String id = e.getAttributeNS(ANDROID, "id"), click = e.getAttributeNS(ANDROID, "onClick");
        if ((id.startsWith("@+id/") || id.startsWith("@id/")) && click.startsWith("@{") && click.endsWith("}")) {
            String variable = click.substring(2, click.length() - 1).replace("::onClick", "").trim();
            clicks.add(new String[]{id.substring(id.indexOf('/') + 1), variable});
        }
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) clicks((Element) n, clicks);
        }
    }

    /** Drops binding expressions, which are left to the code that sets the views. */
    static void strip(Element e) {
        NamedNodeMap attrs = e.getAttributes();
        // Walks backwards because removing a node shrinks the live attribute map; walking forward
        // would skip the attribute after each removal.
        for (int i = attrs.getLength() - 1; i >= 0; i--) {
            Attr a = (Attr) attrs.item(i);
            if (a.getValue().startsWith("@{")) e.removeAttributeNode(a);
        }
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) strip((Element) n);
        }
    }

    /** The root's own field is the root view itself: an include with an id gives the root that id. */
    static String source(String cls, String layout, Map<String, String> fields, List<String[]> variables, List<String[]> clicks, String rootId, Set<String> optional) {
        StringBuilder s = new StringBuilder();
        s.append("package ").append(PKG).append(".databinding;\n\n")
                .append("import android.databinding.DataBindingComponent;\nimport android.databinding.DataBindingUtil;\n")
                .append("import android.databinding.ViewDataBinding;\nimport android.view.LayoutInflater;\n")
                .append("import android.view.View;\nimport android.view.ViewGroup;\nimport ").append(PKG).append(".R;\n\n")
                .append("/** Generated by tools/BindingGen.java from layout/").append(layout).append(".xml. */\n")
                .append("public class ").append(cls).append(" extends ViewDataBinding {\n");
        // One public final field per id; "btn_save" becomes btnSave.
        for (Map.Entry<String, String> f : fields.entrySet()) {
            s.append("    public final ").append(f.getValue()).append(' ').append(camel(f.getKey(), false)).append(";\n");
        }
        // Variable "user_info" is stored in mUserInfo and gets setUserInfo/getUserInfo.
        for (String[] v : variables) {
            s.append("    private ").append(v[1]).append(" m").append(camel(v[0], true)).append(";\n");
        }
        s.append("\n    public ").append(cls).append("(DataBindingComponent component, View root) {\n")
                .append("        super(component, root, 0);\n");
        for (Map.Entry<String, String> f : fields.entrySet()) {
            // The field whose id equals the merged root id is the root view itself; every other
            // field is looked up with findViewById.
            String name = camel(f.getKey(), false), type = f.getValue(), find = f.getKey().equals(rootId) ? "root"
                    : "root.findViewById(R.id." + f.getKey() + ")";
            // Only include fields get a type ending in "Binding". The view is bound through that
            // class's bind, and null is kept when a variant lacks it.
            if (type.endsWith("Binding")) {
                s.append("        View ").append(name).append("View = ").append(find).append(";\n        this.").append(name)
                        .append(" = ").append(name).append("View == null ? null : ").append(type).append(".bind(").append(name).append("View);\n");
            } else if (type.equals("android.databinding.ViewStubProxy") && !optional.contains(f.getKey())) {
                s.append("        this.").append(name).append(" = new android.databinding.ViewStubProxy((android.view.ViewStub) ").append(find)
                        .append(");\n        this.").append(name).append(".setContainingBinding(this);\n");
            } else if (type.equals("android.databinding.ViewStubProxy")) {
                s.append("        View ").append(name).append("View = ").append(find).append(";\n        this.").append(name)
                        .append(" = ").append(name).append("View == null ? null : new android.databinding.ViewStubProxy((android.view.ViewStub) ").append(name)
                        .append("View);\n        if (this.").append(name).append(" != null) this.").append(name).append(".setContainingBinding(this);\n");
            } else {
                // For optional ids the lookup returns null in variants that lack them, and the
                // cast keeps that null.
                s.append("        this.").append(name).append(" = (").append(type).append(") ").append(find).append(";\n");
            }
        }
        s.append("        setRootTag(root);\n    }\n\n");
        for (String[] v : variables) {
            String n = camel(v[0], true);
            // The setter stores the value and makes it the click listener of every view bound to
            // this variable, so the variable's type must be usable as View.OnClickListener.
            s.append("    public void set").append(n).append('(').append(v[1]).append(" value) {\n        this.m").append(n).append(" = value;\n");
            for (String[] c : clicks) {
                if (c[1].equals(v[0])) {
                    // Optional views may be null in the inflated variant, so their listener call
                    // is guarded.
                    s.append(optional.contains(c[0]) ? "        if (this." + camel(c[0], false) + " != null) this." : "        this.").append(camel(c[0], false)).append(".setOnClickListener(value);\n");
                }
            }
            s.append("    }\n\n    public ").append(v[1]).append(" get").append(n).append("() {\n        return m")
                    .append(n).append(";\n    }\n\n");
        }
        // Inflate and bind go through DataBindingUtil. The overrides do nothing, so variables are
        // applied only through the typed setters, and setVariable always reports false.
        s.append("    public static ").append(cls).append(" inflate(LayoutInflater inflater) {\n        return inflate(inflater, null, false);\n    }\n\n")
                .append("    public static ").append(cls).append(" inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {\n")
                .append("        return DataBindingUtil.inflate(inflater, R.layout.").append(layout).append(", root, attachToRoot);\n    }\n\n")
                .append("    public static ").append(cls).append(" bind(View view) {\n        return (").append(cls)
                .append(") DataBindingUtil.bind(view);\n    }\n\n")
                .append("    @Override\n    protected void executeBindings() {\n    }\n\n")
                .append("    @Override\n    public boolean hasPendingBindings() {\n        return false;\n    }\n\n")
                .append("    @Override\n    public void invalidateAll() {\n    }\n\n")
                .append("    @Override\n    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {\n        return false;\n    }\n\n")
                .append("    @Override\n    public boolean setVariable(int variableId, Object value) {\n        return false;\n    }\n}\n");
        return s.toString();
    }
}
