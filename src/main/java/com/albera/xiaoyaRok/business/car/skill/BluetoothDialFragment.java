/*
 * Contact book screen. On each resume, after a short delay, it runs SyncContactTask and, on
 * success, rebuilds the list from DataFetcher.simpleDials. refreshDials groups numbers by
 * nickname, and groupDials turns those groups into Dial rows: it counts names whose pinyin
 * collides or cannot be converted, sorts them, puts copies of the colliding entries at the top and
 * builds the letter index in keys. The scroll listener and the key list keep that index and the
 * floating letter header in step with the list. The title's sync action warns about collisions
 * before uploading.
 */
package com.albera.xiaoyaRok.business.car.skill;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Contacts;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.adapter.base.BaseAdapter;
import com.albera.xiaoyaRok.adapter.viewHolder.base.ViewHolder;
import com.albera.xiaoyaRok.base.fragment.WithTitleFragment;
import com.albera.xiaoyaRok.business.car.adapter.DialAdapter;
import com.albera.xiaoyaRok.business.car.model.Dial;
import com.albera.xiaoyaRok.business.car.model.PhoneNumber;
import com.albera.xiaoyaRok.business.car.model.SimpleDial;
import com.albera.xiaoyaRok.business.car.util.DataFetcher;
import com.albera.xiaoyaRok.callback.Callback;
import com.albera.xiaoyaRok.manager.SyncContactTask;
import com.albera.xiaoyaRok.util.CharacterUtil;
import com.albera.xiaoyaRok.view.DDialogBuilder;
import com.ximalaya.ting.android.xdeviceframework.util.CustomToast;
import com.ximalaya.ting.android.xdeviceframework.util.NetUtil;
import com.ximalaya.ting.android.xdeviceframework.view.dialog.DialogBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通讯录
 */
public class BluetoothDialFragment extends WithTitleFragment {

    private ListView dialList;
    private DialAdapter dialAdapter;
    /**
     * After groupDials, holds the copies of colliding contacts first, followed by every contact in
     * sorted order.
     */
    private List<Dial> dials = new ArrayList<>();//去重后的联系人
    /**
     * A HashMap, so iteration order is arbitrary; groupDials sorts the rows afterwards.
     */
    private Map<String, List<PhoneNumber>> groupedPhones = new HashMap<>();//姓名和号码的映射

    //key list
    private ListView keyList;
    private KeyAdapter keyAdapter;
    private List<Key> keys = new ArrayList<>();
    /**
     * The letter of the first visible row; the key selection is only redone when this changes.
     */
    private String currentLetter = "";

    private View noAuthLayout;
    private View settingsButton;
    private View contentView;

    private View sameNameHeaderView;
    private View floatView;
    private TextView floatHeaderText;

    private DDialogBuilder loadingDialog;
    private DialogBuilder confirmDialog;

    /**
     * Both counts are recomputed in groupDials and read by the sync action to decide whether to
     * warn first.
     */
    private int conflictCount;//同名人数
    private int specialCount;//姓名有特殊字符的联系人数量

    /**
     * Keeps repeated resumes from starting a second background sync while one is running.
     */
    private boolean syncing = false;
    /**
     * Tracks the header so that addHeaderView is not called twice for the same view.
     */
    private boolean headerAdded = false;

    @Override
    protected void initUi(Bundle savedInstanceState) {
        super.initUi(savedInstanceState);
        sameNameHeaderView = LayoutInflater.from(mContext).inflate(R.layout.layout_contact_same_name, null);
        contentView = findViewById(R.id.content);
        noAuthLayout = findViewById(R.id.layout_no_contact_auth);
        settingsButton = noAuthLayout.findViewById(R.id.btn_set);
        // Opens this app's page in the system settings.
        settingsButton.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", mContext.getPackageName(), null);
            intent.setData(uri);
            startActivity(intent);
        });
        floatView = findViewById(R.id.float_view);
        floatHeaderText = (TextView) floatView.findViewById(R.id.tv_header);

        setTitle2("通讯录");

        dialList = (ListView) findViewById(R.id.list_dial);
        dialList.setDivider(null);
        dialAdapter = new DialAdapter(mContext, dials, R.layout.item_dial);
        dialList.setAdapter(dialAdapter);
        dialList.setOnItemClickListener((adapterView, view, i, l) -> {
            // list positions include the same-name header view
            int index = i - dialList.getHeaderViewsCount();
            // A tap on the same-name header gives a negative index and is ignored.
            if (index < 0 || index >= dials.size()) {
                return;
            }
            Dial dial = dials.get(index);
            Bundle bundle = new Bundle();
            bundle.putParcelable("extra_dial", dial);
            startFragmentWithArgs(ContactDetailFragment.class, bundle);
        });
        dialList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int i1, int i2) {
                // The first conflictCount positions are the colliding copies at the top, so the
                // floating header stays hidden there: with three copies, positions 0 to 2 hide it.
                if (firstVisibleItem < conflictCount) {
                    floatView.setVisibility(View.GONE);
                    return;
                }

                floatView.setVisibility(View.VISIBLE);

                if (firstVisibleItem < dials.size()) {
                    String letter = String.valueOf(dials.get(firstVisibleItem).getFirstLetter());
                    // When the letter changes, every key is cleared and only the key with the
                    // matching letter is selected.
                    if (!currentLetter.equals(letter)) {
                        Key selectedKey = null;
                        for (Key key : keys) {
                            if (key.letter.equals(letter)) {
                                selectedKey = key;
                            }
                            key.selected = false;
                        }
                        if (null != selectedKey) {
                            selectedKey.selected = true;
                        }
                        keyAdapter.notifyDataSetChanged();
                    }
                    currentLetter = letter;
                    floatHeaderText.setText(letter);

                }
            }
        });

        keyList = (ListView) findViewById(R.id.list_key);
        keyList.setDivider(null);
        keyAdapter = new KeyAdapter(mContext, keys, R.layout.item_key);
        keyList.setAdapter(keyAdapter);
        // key.position is the index in dials of the first row for that letter, as recorded in
        // groupDials.
        keyList.setOnItemClickListener((adapterView, view, i, l) -> {
            for (Key key : keys) {
                key.selected = false;
            }
            Key key = keys.get(i);
            key.selected = true;
            dialList.setSelection(key.position);
            keyAdapter.notifyDataSetChanged();
        });

        addTextAction("同步", v -> {
            if (!NetUtil.checkNetWrokAvailable(mContext)) {
                CustomToast.showToast("网络异常，请检查!");
                return;
            }

            // Without collisions or invalid names, the sync starts directly with no dialog.
            if (conflictCount <= 0 && specialCount <= 0) {
                startSync();
                return;
            }

            // The message has a part for collisions, a part for invalid characters, and closing
            // advice that depends only on whether any names have invalid characters.
            StringBuilder sb = new StringBuilder();
            sb.append("您的通讯录中");

            if (conflictCount > 0) {
                sb.append("包含");
                sb.append(conflictCount);
                sb.append("个同音联系人，");
            }

            if (specialCount > 0) {
                sb.append(specialCount);
                sb.append("个联系人姓名中含有无效字符，");
            }

            if (specialCount > 0) {
                sb.append("可能无法被正确识别，建议您进行修改");
            } else {
                sb.append("可能无法被正确识别，建议您添加联系人备注");
            }

            confirmDialog = new DialogBuilder(getActivity())
                .setMessage(sb.toString())
                .setTitle("温馨提示")
                .setOkBtn("同步", () -> {
                    startSync();
                })
                .setCancelBtn("修改")
                .setCancelBtn(new DialogBuilder.DialogCallback() {
                    @Override
                    public void onExecute() {
                        //跳转系统联系人
                        try {
                            Intent i_FP = new Intent();
                            i_FP.setAction(Intent.ACTION_VIEW);
                            i_FP.setData(Contacts.People.CONTENT_URI);
                            startActivity(i_FP);
                        } catch (Exception e) {
                            CustomToast.showToast("跳转失败");
                        }
                    }
                });
            confirmDialog.showConfirm();
        });
    }

    /**
     * The loading dialog stays up until the task reports success or error, and both paths dismiss
     * it.
     */
    private void startSync() {
        loadingDialog = new DDialogBuilder(getActivity())
            .show(getResources().getDrawable(R.color.transparent))
            .showLoading();
        loadingDialog.display();

        new SyncContactTask(mContext, true, true, new Callback<String>() {
            @Override
            public void onSuccess(String msg) {
                CustomToast.showToast(msg);
                loadingDialog.dismiss();
            }

            @Override
            public void onError(String msg) {
                loadingDialog.dismiss();
                CustomToast.showToast(msg);
            }
        }).execute();
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void loadData() {

    }

    /**
     * 加载联系人
     */
    private void refreshDials() {
        // The map is cleared first so that removed contacts disappear. Two entries with the same
        // nickname and different numbers become one key with two PhoneNumbers. A null or empty
        // list shows the no-access layout instead of the content.
        List<SimpleDial> contacts = DataFetcher.simpleDials;
        groupedPhones.clear();
        if (null != contacts && !contacts.isEmpty()) {
            for (SimpleDial c : contacts) {
                if (groupedPhones.containsKey(c.getNickname())) {
                    groupedPhones.get(c.getNickname()).add(new PhoneNumber(c.getNumber(), c.getType()));
                } else {
                    List<PhoneNumber> pl = new ArrayList<>();
                    pl.add(new PhoneNumber(c.getNumber(), c.getType()));
                    groupedPhones.put(c.getNickname(), pl);
                }
            }

            groupDials();
            dialAdapter.notifyDataSetChanged();
            keyAdapter.notifyDataSetChanged();
            noAuthLayout.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
        } else {
            noAuthLayout.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds dials, the collision and invalid-name counts, the group heads and keys from
     * groupedPhones. refreshDials notifies both adapters afterwards.
     */
    private void groupDials() {
        dials.clear();
        for (Map.Entry<String, List<PhoneNumber>> entry : groupedPhones.entrySet()) {
            Dial dial = new Dial(entry.getKey(), entry.getValue());
            dials.add(dial);
        }

        //检测同名
        Map<String, Dial> pinyinMap = new HashMap<>();

        conflictCount = 0;
        specialCount = 0;

        for (Dial dial : dials) {
            try {
                // If toPinyin throws, the name is counted as special, gets no pinyin and is left
                // out of the collision check.
                String py = CharacterUtil.toPinyin(dial.getName());
                dial.setPinyin(py);
                if (!pinyinMap.containsKey(py)) {
                    pinyinMap.put(py, dial);
                    continue;
                }
                //加入冲突计数
                if (!pinyinMap.get(py).isConflict()) {
                    pinyinMap.get(py).setConflict(true);
                    conflictCount++;
                }
                //加入当前计数
                dial.setConflict(true);
                conflictCount++;
            } catch (Exception e) {
                e.printStackTrace();
                specialCount++;
                dial.setSpecial(true);
            }
        }
        // Sorts by first letter, then by weight. Rows equal on both return 0 and keep their
        // relative order, since Collections.sort is stable.
        Collections.sort(dials, (dial, d1) -> {
            int result = 0;
            if (dial.getFirstLetter() > d1.getFirstLetter()) {
                result = 1;
            } else if (dial.getFirstLetter() < d1.getFirstLetter()) {
                result = -1;
            } else if (dial.getWeight() > d1.getWeight()) {
                result = 1;
            } else if (dial.getWeight() < d1.getWeight()) {
                result = -1;
            }
            return result;
        });


        List<Dial> conflictDials = new ArrayList<>();
        int conflict = 0;
        for (Dial dial : dials) {
            if (dial.isConflict()) {
                // Each copy uses a space as its first letter and is marked as an error, with no
                // head or conflict flag, so it is not treated as a conflict row again.
                Dial conflictDial = new Dial(dial.getName(), dial.getNumberList(), ' ');
                conflictDial.setError(true);
                conflictDial.setHead(false);
                conflictDial.setConflict(false);
                conflictDials.add(conflictDial);
                conflict++;
            }
        }

        // The copies go in front of the sorted rows, shifting every sorted row down by their
        // count.
        dials.addAll(0, conflictDials);

        //定位每个分组第一个项目
        Dial previous = null;
        // Heads are marked from the first row after the copies: the first such row is always a
        // head, and a later row is a head when its letter differs from the previous row's letter
        // and is not a space.
        for (int i = conflictCount; i < dials.size(); i++) {
            Dial item = dials.get(i);
            if (previous == null) {
                item.setHead(true);
            } else {
                if (item.getFirstLetter() != previous.getFirstLetter() && item.getFirstLetter() != (char) ' ') {
                    item.setHead(true);
                }
            }
            previous = item;
        }

        keys.clear();
        // Keys record the index in dials, which already counts the copies at the top.
        for (int i = conflict; i < dials.size(); i++) {
            Dial item = dials.get(i);
            if (item.isHead()) {
                Key key = new Key(String.valueOf(item.getFirstLetter()), i);
                keys.add(key);
            }
        }

        // The same-name header is shown only when some names collide.
        toggleSameNameHeader(conflictCount > 0);
    }

    private void toggleSameNameHeader(boolean same) {
        if (same) {
            if (!headerAdded) {
                dialList.addHeaderView(sameNameHeaderView);
                headerAdded = true;
            }
        } else {
            if (headerAdded) {
                dialList.removeHeaderView(sameNameHeaderView);
                headerAdded = false;
            }
        }
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.fra_bluetooth_dial;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The 250 ms delay and the syncing flag together start at most one sync per burst of
        // resumes. A failure only shows its message, leaving the list as it was.
        mContainerView.postDelayed(() -> {
            if (!syncing) {
                syncing = true;
                //已经启动同步
                new SyncContactTask(mContext, true, false, new Callback<String>() {
                    @Override
                    public void onSuccess(String msg) {
                        syncing = false;
                        refreshDials();
                    }

                    @Override
                    public void onError(String msg) {
                        syncing = false;
                        CustomToast.showToast(msg);
                    }
                }).execute();
            }
        }, 250);

    }


    /**
     * Draws each index letter and marks the view selected to match the key's flag.
     */
    class KeyAdapter extends BaseAdapter<Key> {

        KeyAdapter(Context context, List<Key> data, int layoutId) {
            super(context, data, layoutId);
        }

        @Override
        public void bindItem(ViewHolder holder, Key item, int position) {
            holder.setText(R.id.tv_key, item.letter);
            holder.findView(R.id.tv_key).setSelected(item.selected);
        }
    }


    /**
     * One index entry: the letter, the index in dials of its first row, and whether it is
     * highlighted.
     */
    class Key {
        String letter;
        int position;
        boolean selected;

        Key(String letter, int position) {
            this.letter = letter;
            this.position = position;
        }
    }
}
