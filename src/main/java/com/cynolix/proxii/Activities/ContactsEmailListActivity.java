/*
 * Shows the device's contacts, sorted by name, in a list with sticky letter headers, and sends the
 * picked name and email to SendInviteActivity. ContactFetcher supplies the contacts once in
 * onCreate. templist keeps that full sorted copy, while listContacts holds the rows shown, which
 * filter rebuilds on every search edit. Clicks read from listContacts, so they always see the
 * current filtered rows. The full copy must be taken after sorting and before any filtering.
 */
package com.cynolix.proxii.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.cynolix.proxii.Adapters.ContactEmailAdapter;
import com.cynolix.proxii.ContactFetcherAll.Contact;
import com.cynolix.proxii.ContactFetcherAll.ContactFetcher;
import com.cynolix.proxii.ContactFetcherAll.ContactsAdapter;
import com.cynolix.proxii.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class ContactsEmailListActivity extends BaseActivity {
    private ListView listViewContacts;
    private ContactEmailAdapter contactEmailAdapter;
    ImageView back_icon_email;
    TextView cancel_text;
    /**
     * Rows currently shown; filter clears and refills this list, and click positions index into
     * it.
     */
    ArrayList<Contact> listContacts = new ArrayList<>();
    ContactsAdapter adapterContacts;
    /**
     * Full sorted contact list, the source that every filter pass copies from.
     */
    private ArrayList<Contact> templist = new ArrayList<>();
    String TAG="TAG";
    private ArrayList<String> emails = new ArrayList<>();
    private ArrayList<String> asyncsort = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts_email_list);
        cancel_text=(TextView)findViewById(R.id.cancel_text);
        SearchView simpleSearchView = (SearchView) findViewById(R.id.simpleSearchView); // initiate a search view
        simpleSearchView.isIconfiedByDefault();
        cancel_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        ContactFetcher fetcher = new ContactFetcher(ContactsEmailListActivity.this);

        listContacts = fetcher.fetchAll();
        // Case is ignored, so "bob" sorts between "Al" and "Zed", under the letter headers. A null
        // name throws a NullPointerException.
        Collections.sort(listContacts, new Comparator<Contact>() {

            public int compare(Contact lhs, Contact rhs) {
             String name1 = lhs.getName();
                String name2 = rhs.getName();
                return name1.compareToIgnoreCase(name2);
            }

        });

        StickyListHeadersListView stickyList = (StickyListHeadersListView) findViewById(R.id.list);

        adapterContacts = new ContactsAdapter(ContactsEmailListActivity.this, listContacts);
        // Copied after the sort, so an empty query restores the sorted order.
        templist.addAll(listContacts);
        stickyList.setAdapter(adapterContacts);
        // A picked contact goes on to the invitation, and this list closes.
        stickyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(ContactsEmailListActivity.this, SendInviteActivity.class);
                // The position indexes the filtered list: with Al, bob and Zed loaded, after
                // searching "ed" position 0 is Zed.
                i.putExtra("name_register", listContacts.get(position).getName());
                i.putExtra("email_register", listContacts.get(position).getEmail());
                startActivity(i);
                onBackPressed();
            }
        });
        simpleSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // called when the user submits the query
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                filter(newText);
                // Returning false leaves the SearchView's default handling in place; the filtering
                // itself has already happened on the line above.
                return false;
            }
        });
    }

    /**
     * Matches are case-insensitive substrings anywhere in the name, lowercased with the default
     * locale. With Al, bob and Zed, "B" keeps only bob and "ed" keeps only Zed, while an empty
     * query brings back all three. Results follow templist order, so they stay sorted.
     */
    void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        listContacts.clear();
        if (charText.length() == 0) {
            listContacts.addAll(templist);
        }
        else
        {
            for (Contact contact : templist)
            {
                if (contact.getName().toLowerCase(Locale.getDefault()).contains(charText))
                {
                    listContacts.add(contact);
                }
                else if (contact.getName().toLowerCase(Locale.getDefault()).contains(charText)) {
                    listContacts.add(contact);
                }
            }
        }
        // The adapter is told to redraw only after the list has been fully rebuilt.
        adapterContacts.notifyDataSetChanged();
    }




}
