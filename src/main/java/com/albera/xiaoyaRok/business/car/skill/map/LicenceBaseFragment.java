/*
 * A form page titled "填写信息" with an id text field and three spinners: province, info and brand.
 * Its "保存" title action opens CarBrandFragment with no arguments.
 */
package com.albera.xiaoyaRok.business.car.skill.map;

import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Spinner;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.base.fragment.WithTitleFragment;

public class LicenceBaseFragment extends WithTitleFragment {

    private EditText idEdit;
    private Spinner provinceSpinner;
    private Spinner infoSpinner;
    private Spinner brandSpinner;
    private InputMethodManager inputMethodManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The input method manager is taken from the hosting activity, so this must run while the
        // fragment is attached.
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.fra_licence_base;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        super.initUi(savedInstanceState);

        setTitle2("填写信息");
        idEdit = (EditText) findViewById(R.id.et_id);
        provinceSpinner = (Spinner) findViewById(R.id.spinner_province);
        infoSpinner = (Spinner) findViewById(R.id.spinner_info);
        brandSpinner = (Spinner) findViewById(R.id.spinner_brand);

        // The action only starts CarBrandFragment; it passes on nothing from the field or the
        // spinners.
        addTextAction("保存", v -> {
            startFragmentWithArgs(CarBrandFragment.class,null);
        });
    }
}
