package com.cynolix.proxii.ContactFetcherAll;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * Contacts list with a sticky header per first letter of the name; each row shows the name and
 * the e-mail address.
 */
public class ContactsAdapter extends BaseAdapter implements StickyListHeadersAdapter {
    private Context context;
    private ArrayList<Contact> contacts;

    public ContactsAdapter(Context context, ArrayList<Contact> contacts) {
        this.context = context;
        this.contacts = contacts;
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        Contact contact = contacts.get(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(contact.getName());
        ((TextView) view.findViewById(android.R.id.text2)).setText(contact.getEmail());
        return view;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            TextView text = new TextView(context);
            int padding = Math.round(8 * context.getResources().getDisplayMetrics().density);
            text.setPadding(padding * 2, padding / 2, padding, padding / 2);
            text.setBackgroundColor(Color.parseColor("#EEEEEE"));
            text.setTextColor(Color.BLACK);
            holder.text = text;
            convertView = text;
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        holder.text.setText(headerLetter(position));
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        return headerLetter(position).charAt(0);
    }

    private String headerLetter(int position) {
        return contacts.get(position).getName().substring(0, 1).toUpperCase(Locale.getDefault());
    }
}
