/*
 * Shows one contact that arrives as a Dial under the argument "extra_dial". It displays the
 * contact's name, a list of its phone numbers through PhoneNumberAdapter, and two sample voice
 * phrases with the name in bold. All the work happens in initUi; the listener, loading and click
 * hooks do nothing.
 */
package com.albera.xiaoyaRok.business.car.skill;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.base.fragment.WithTitleFragment;
import com.albera.xiaoyaRok.business.car.adapter.PhoneNumberAdapter;
import com.albera.xiaoyaRok.business.car.model.Dial;

public class ContactDetailFragment extends WithTitleFragment {

    private Dial dial;
    private ListView numberList;
    private TextView nameView;
    private TextView sampleWord1;
    private TextView sampleWord2;

    @Override
    protected void initUi(Bundle savedInstanceState) {
        super.initUi(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            // Callers must pass "extra_dial"; without it, dial stays null and the getName call
            // below fails.
            dial = args.getParcelable("extra_dial");
        }

        hideDivider();
        nameView = (TextView) findViewById(R.id.tv_name);
        nameView.setText(dial.getName());
        numberList = (ListView) findViewById(R.id.list_number);
        PhoneNumberAdapter adapter = new PhoneNumberAdapter(mContext, dial.getNumberList(), R.layout.item_phone_number);
        numberList.setAdapter(adapter);

        sampleWord1 = (TextView) findViewById(R.id.tv_sample_word_1);
        sampleWord2 = (TextView) findViewById(R.id.tv_sample_word_2);
        // Html.fromHtml turns the strong tag into bold text, so only the contact name stands out
        // inside the phrase.
        sampleWord1.setText(Html.fromHtml("晓雅晓雅，打电话给 <strong>" + dial.getName() + "</strong> "));
        sampleWord2.setText(Html.fromHtml("晓雅晓雅，给 <strong>" + dial.getName() + "</strong> 打电话"));
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.fra_contact_detail;
    }
}
