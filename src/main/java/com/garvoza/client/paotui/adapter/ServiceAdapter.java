/*
 * Lists services as checkboxes that the user toggles and reports the checked ones as a
 * comma-separated id string. Each click flips isCheck on the TypeService object itself. The
 * caller's list therefore reflects the selection, and getSelectedIds reads it back from the same
 * objects.
 */
package com.garvoza.client.paotui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.garvoza.client.paotui.R;
import com.garvoza.client.paotui.entry.PTType;

import java.util.ArrayList;
import java.util.List;

public class ServiceAdapter extends RecyclerView.Adapter {


    List<PTType.TypeService> services;

    private boolean enabled =true;

    public ServiceAdapter(List<PTType.TypeService> services) {
        this.services = new ArrayList<>();
        // The caller's list is kept by reference, not copied; a null list gives zero items.
        this.services = services;
    }

    public String getSelectedIds(){
        // Returns null for a null or empty list and an empty string when nothing is checked.
        // Otherwise it returns ids in list order: checked ids 3 and 7 give "3,7" once the trailing
        // comma is dropped.
        if (services != null && !services.isEmpty()){
            StringBuilder sb = new StringBuilder();
            for (PTType.TypeService typeService : services){
                if (typeService.isCheck) {
                    sb.append(typeService.id);
                    sb.append(",");
                }
            }
            if (sb.length() >= 2)
                sb.deleteCharAt(sb.length() - 1);
            return  sb.toString();
        }
        return null;
    }

    public void setItemsEnabled(boolean itemsEnabled){
        // No refresh is triggered; the new state only applies when holders are next bound.
        this.enabled = itemsEnabled;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public ServiceHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pt_item_service, parent, false);
        return new ServiceHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ServiceHolder hd = (ServiceHolder) holder;
        final PTType.TypeService service = services.get(position);
        hd.checkBox.setText(service.otherServices);
        hd.checkBox.setChecked(service.isCheck);
        hd.checkBox.setEnabled(enabled);
        hd.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                service.isCheck = !service.isCheck;
                // Rebinding every row keeps each checkbox in step with its isCheck flag.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return services == null ? 0 : services.size();
    }

        private class ServiceHolder extends RecyclerView.ViewHolder{
            private CheckBox checkBox;

            ServiceHolder(View itemView) {
                super(itemView);
                checkBox = (CheckBox) itemView;

            }

        }

}
