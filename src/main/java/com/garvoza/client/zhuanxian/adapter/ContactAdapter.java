/*
 * Shows contacts as rows of name and phone. A tap on a row's up icon is reported to a
 * ContactClickListener with that row's phone and name. setContacts replaces the whole list and
 * redraws it. The listener field is read at click time, so it can be set before or after binding.
 */
package com.garvoza.client.zhuanxian.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvoza.client.zhuanxian.R;
import com.garvoza.client.zhuanxian.entry.ContactBean;

import java.util.List;

public class ContactAdapter extends RecyclerView.Adapter{

    private List<ContactBean> contacts;

    private ContactClickListener listener;

    /**
     * A null or empty list is ignored, so the contacts already shown remain. The list is stored by
     * reference, not copied, so later outside changes to it show after the next redraw.
     */
    public void setContacts(List<ContactBean> contacts) {
        if(contacts == null || contacts.isEmpty()){
            return;
        }

        this.contacts = contacts;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.zx_item_contact, parent, false);
        return new ContactViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ContactViewHolder viewHolder = (ContactViewHolder) holder;

        // contacts is non-null here because getItemCount returns 0 until setContacts stores a
        // list.
        ContactBean contact = contacts.get(position);

        final String name = contact.name;

        // An empty name or phone clears that view's text.
        if (!TextUtils.isEmpty(name)) {
            viewHolder.nameView.setText(name);
        } else {
            viewHolder.nameView.setText("");
        }

        final String phone = contact.phone;

        if (!TextUtils.isEmpty(phone)){
            viewHolder.phoneView.setText(phone);
        } else {
            viewHolder.phoneView.setText("");
        }

        // phone and name are captured at bind time, so a tap reports the values the row was bound
        // with, which may be null.
        viewHolder.upView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onContactClick(phone, name);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return contacts == null ? 0 : contacts.size();
    }

    private class ContactViewHolder extends RecyclerView.ViewHolder{

        private TextView nameView;
        private TextView phoneView;
        private ImageView upView;

        ContactViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.contact_name);
            phoneView = (TextView) itemView.findViewById(R.id.contact_phone);
            upView = (ImageView) itemView.findViewById(R.id.contact_up);
        }
    }

    public interface ContactClickListener{
        void onContactClick(String phone, String name);
    }

    public void setListener(ContactClickListener listener) {
        this.listener = listener;
    }
}
