/*
 * Chooses a courier company and returns it to the caller as "searchBaseReturn" with RESULT_OK.
 * loadData shows the list cached under "deliveryCompanyCache" when it holds at least one company;
 * otherwise it asks DeliveryListModel, which answers through loadDeliverySuccess or
 * loadDeliveryFailure. A successful fetch is cached and then shown by showDeliveryList, the same
 * path the cache uses. That method turns each company into a SearchBaseEntity with name and icon
 * URL.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cybevel.cloudinstitute.data.DeliveryListData;
import com.cybevel.cloudinstitute.data.SearchBaseEntity;
import com.cybevel.cloudinstitute.model.DeliveryListModel;
import com.cybevel.cloudinstitute.util.ToastUtils;
import com.cybevel.cloudinstitute.util.cache.CacheManager;
import com.cybevel.cloudinstitute.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.indexablerv.EntityWrapper;
import me.yokeyword.indexablerv.IndexableAdapter;

/**
 * 选择快递
 */
public class ChooseDeliveryActivity extends ChooseBaseActivity implements DeliveryListModel.LoadDeliveryListener {
    /**
     * Created in initModel, which the base onCreate calls before loadData needs it.
     */
    private DeliveryListModel deliveryModel;

    @Override
    protected void initModel() {
        super.initModel();
        deliveryModel = new DeliveryListModel();
    }

    @Override
    protected void loadData() {
        // A missing cache entry and a cached but empty or null company list are both treated as a
        // miss and trigger a fetch.
        DeliveryListData deliveryListData = (DeliveryListData) CacheManager.getInstance(this).getAsObject("deliveryCompanyCache");
        if (deliveryListData != null) {
            ArrayList<DeliveryListData.LogisticsListBean> logisticsList = (ArrayList) deliveryListData.getLogistics_list();
            if (logisticsList != null && logisticsList.size() > 0) {
                showDeliveryList(deliveryListData);
            } else {
                deliveryModel.loadDeliveryList(this);
            }
        } else {
            deliveryModel.loadDeliveryList(this);
        }
    }

    @Override
    protected void setItemClickListener() {
        citySearchAdapter.setOnItemContentClickListener(new IndexableAdapter.OnItemContentClickListener<SearchBaseEntity>() {
            @Override
            public void onItemClick(View v, int originalPosition, int currentPosition, SearchBaseEntity entity) {
                // Clicks reporting a negative original position are ignored, and the screen stays
                // open.
                if (originalPosition >= 0) {
                    Intent intent = new Intent();
                    intent.putExtra("searchBaseReturn", entity);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    @Override
    public void loadDeliveryFailure() {
        // On failure the overlay is removed and a toast asks the user to check the network; the
        // list stays empty.
        progressLayout.setVisibility(View.GONE);
        ToastUtils.showCustomToast(this, "加载快递公司信息失败，请检查网络");
    }

    @Override
    public void loadDeliverySuccess(DeliveryListData deliveryListData) {
        // 30 * 24 * 3600 = 2,592,000, the number of seconds in 30 days.
        CacheManager.getInstance(this).put("deliveryCompanyCache", deliveryListData, 30 * 24 * 3600);
        showDeliveryList(deliveryListData);
    }

    private void showDeliveryList(DeliveryListData deliveryListData) {
        // With a null list nothing is indexed and the progress overlay stays visible.
        ArrayList<DeliveryListData.LogisticsListBean> logisticsList = (ArrayList) deliveryListData.getLogistics_list();
        if (logisticsList != null) {
            final ArrayList<SearchBaseEntity> entities = new ArrayList<>();
            for (DeliveryListData.LogisticsListBean item : logisticsList) {
                SearchBaseEntity entity = new SearchBaseEntity();
                String name = item.getName();
                // A blank name or icon leaves that field unset, but the entity is still added to
                // the list.
                if (!StringUtils.isEmpty(name)) {
                    entity.setName(name);
                }
                String image = item.getIcon();
                if (!StringUtils.isEmpty(image)) {
                    entity.setUrl(image);
                }
                entities.add(entity);
            }
            citySearchAdapter.setDatas(entities, new IndexableAdapter.IndexCallback<SearchBaseEntity>() {
                @Override
                public void onFinished(List<EntityWrapper<SearchBaseEntity>> datas) {
                    // Search results use the indexable presentation (true), matching the inherited
                    // isIndexable.
                    searchFragment.setData(entities, true);
                    progressLayout.setVisibility(View.GONE);
                }
            });
        }
    }

}
