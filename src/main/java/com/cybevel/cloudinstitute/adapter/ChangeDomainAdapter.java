/*
 * Lists candidate hosts as radio rows and copies a tapped row's host into an EditText. Each item
 * is a HashMap whose "domain" value has the form "host|label" and whose "check" key marks the
 * selected row. bindDomain renders a row and stores its map as the row view's tag. onItemClick
 * reads that tag back, moves the mark to the tapped row, fills the input and redraws the list.
 */
package com.cybevel.cloudinstitute.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.adapter.CommonRecyclerAdapter;

import java.util.HashMap;
import java.util.List;

public class ChangeDomainAdapter extends CommonRecyclerAdapter implements BaseQuickAdapter.OnItemClickListener {

    private EditText domainInput;
    public ChangeDomainAdapter(EditText domainInput, @LayoutRes int layoutResId, @Nullable List<HashMap<String, String>> data) {
        super(domainInput.getContext(), layoutResId, data);
        this.domainInput = domainInput;
        setOnItemClickListener(this);
    }

    protected void bindDomain(BaseViewHolder holder, HashMap<String, String> domain) {
        super.convert(holder, domain);
        RadioButton rbCheck = holder.getView(R.id.rb_check);
        TextView tvHost = holder.getView(R.id.tv_host);

        String check = domain.get("check");
        // Presence of the key value, not its content, marks selection: onItemClick stores an empty
        // string for the chosen row and null for all others.
        rbCheck.setChecked(check != null);

        String host = domain.get("domain");
        TextView tvType = holder.getView(R.id.tv_type);
        // Splits on a literal pipe, so "host|正式" shows host and [正式]; a value without a pipe shows
        // the whole string as host and falls back to [测试].
        String[] items = host.split("\\|");
        tvType.setText("[" + (items.length > 1 ? items[1] : "测试") + "]");
        host = items[0];
        tvHost.setText(TextUtils.isEmpty(host) ? "" : host);
        // The tag is how onItemClick finds this row's map, so it must be set on every bind.
        holder.itemView.setTag(R.string.tag_key, domain);
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        bindDomain(holder, (HashMap) item);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        HashMap<String, String> domain = (HashMap<String, String>) view.getTag(R.string.tag_key);
        List<HashMap<String, String>> data = (List<HashMap<String, String>>) getDataList();
        // Clearing every entry before marking the tapped one keeps exactly one row checked.
        for (HashMap<String, String> item : data) {
            item.put("check", null);
        }
        domain.put("check", "");
        String host = domain.get("domain").split("\\|")[0];
        domainInput.setText(host);
        // Puts the cursor at the end of the inserted host.
        domainInput.setSelection(host.length());
        notifyDataSetChanged();
    }
}
