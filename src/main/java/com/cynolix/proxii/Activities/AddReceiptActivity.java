/*
 * Lists the members held by ProxiSiglton and hands one back to the screen that started it. A row
 * tap returns that member's name under "MEMBERS" and id under "receiverId" with RESULT_OK, then
 * closes. The transparent overlay and the title text close the screen without setting a result.
 */
package com.cynolix.proxii.Activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cynolix.proxii.Adapters.AddReceiptListAdapter;
import com.cynolix.proxii.ModelClasses.MemberDetailModel;
import com.cynolix.proxii.R;
import com.cynolix.proxii.Utility.ProxiSiglton;

import java.util.ArrayList;

public class AddReceiptActivity extends Activity implements View.OnClickListener{

    TextView tvaddreceipt_list;
    ListView receipt_lists;
    View viewtrans;
    ProxiSiglton proxiSiglton;
    ArrayList<MemberDetailModel> memberDetailModels = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_receipt_list);

        tvaddreceipt_list    = (TextView)findViewById(R.id.tvaddreceipt_list);
        receipt_lists  =(ListView)findViewById(R.id.receipt_lists);
        viewtrans = findViewById(R.id.transparent);
        viewtrans.setOnClickListener(this);
        proxiSiglton = ProxiSiglton.getInstance();
        memberDetailModels.clear();
        // The cleared list is replaced by the singleton's own list, so the adapter and the row
        // handler below index the same object.
        memberDetailModels = proxiSiglton.getArrayMemberDetaiil();
        AddReceiptListAdapter addReceiptListAdapter = new AddReceiptListAdapter(this,memberDetailModels);
        receipt_lists.setAdapter(addReceiptListAdapter);
        receipt_lists.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position indexes memberDetailModels directly, which matches the adapter built on
                // that list.
                String name = memberDetailModels.get(position).getName();
                Intent i = new Intent();
                i.putExtra("MEMBERS",name);
                i.putExtra("receiverId",memberDetailModels.get(position).getId());
                // The result is set before closing so the caller receives it; the other close
                // paths leave the default RESULT_CANCELED.
                setResult(Activity.RESULT_OK, i);
                onBackPressed();
            }
        });

        tvaddreceipt_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onClick(View v) {

        if(v == viewtrans){
            onBackPressed();
        }

    }
}
