/*
 * Uploads the phone's contacts through SyncContactTaskV2, then shows how many were synced, the
 * people that failed, and groups of contacts whose names collide by pinyin. It also lets the user
 * rename those entries inline. loadContacts runs when the page loads and when the upload button is
 * tapped. Its callback fills the error list, while the overridden syncContacts builds the conflict
 * groups through an Rx Observable into the warning list, and both paths end in updateFixLayout.
 * Renames flow from bindDialItem's listeners into editingHolder/editingDial and then to
 * submitContactEdit, where the editing flag allows one EditContactTaskV2 at a time.
 */
package com.albera.xiaoyaRok.business.car.skill;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.base.fragment.WithTitleFragment;
import com.albera.xiaoyaRok.business.car.model.BlueContractModel;
import com.albera.xiaoyaRok.business.car.model.SimpleDial;
import com.albera.xiaoyaRok.callback.Callback;
import com.albera.xiaoyaRok.manager.EditContactTaskV2;
import com.albera.xiaoyaRok.manager.SyncContactTaskV2;
import com.albera.xiaoyaRok.util.KeyboardVisibilityEvent;
import com.ximalaya.ting.android.net.rx.Composers;
import com.ximalaya.ting.android.xdeviceframework.fragment.BaseFragment;
import com.zhy.adapter.ViewHolder;
import com.zhy.adapter.recyclerview.CommonRvAdapter;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class BlueContractSyncFragment extends WithTitleFragment {

    /**
     * Rows for people whose sync failed; they are bound with bindDialItem, so
     * BlueContractModel.Person must be assignable to SimpleDial.
     */
    private CommonRvAdapter<BlueContractModel.Person> errorAdapter;
    /**
     * Each item is one group of contacts whose names collide, drawn as a nested list inside the
     * row.
     */
    private CommonRvAdapter<List<SimpleDial>> warningAdapter;

    @BindView(R.id.btn_upload)
    TextView mBtnUpload;

    @BindView(R.id.layout_upload)
    View mLayoutUpload;

    /**
     * Both tasks are kept only so onDestroy can cancel the latest instance of each.
     */
    private SyncContactTaskV2 syncTask;
    private EditContactTaskV2 editTask;

    @BindView(R.id.tv_count)
    TextView mTvSuccessCount;

    @BindView(R.id.layout_to_fix)
    View mLayoutToFix;//待修复的布局

    @BindView(R.id.layout_success)
    View mLayoutSuccess;//同步成功的布局

    @BindView(R.id.rv_error)
    RecyclerView mRvError;

    @BindView(R.id.rv_warning)
    RecyclerView mRvWarning;

    @Override
    protected View getLoadingView() {
        return View.inflate(getActivity(), R.layout.view_loading_blue_contract_sync, null);
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.fra_blue_contract_sync;
    }

    /**
     * Both sync paths call this because they finish independently: with no failures but two
     * conflict groups, the to-fix layout is shown; with both lists empty, the success layout is
     * shown.
     */
    private void updateFixLayout() {
        showFixLayout(!warningAdapter.getDatas().isEmpty() || !errorAdapter.getDatas().isEmpty());
    }

    private void showFixLayout(boolean flag) {
        mLayoutToFix.setVisibility(flag ? View.VISIBLE : View.GONE);
        mLayoutSuccess.setVisibility(flag ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (editTask != null) {
            editTask.cancel(true);
        }
        if (syncTask != null) {
            syncTask.cancel(true);
        }
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        super.initUi(savedInstanceState);

        setTitle2("通讯录同步");

        mBtnUpload.setOnClickListener(v -> {
            loadContacts();
        });

        // Starts empty; the sync callback replaces the data.
        mRvError.setAdapter(errorAdapter = new CommonRvAdapter<BlueContractModel.Person>(getContext(), R.layout.item_blue_blue_contract_sync_error, new ArrayList()) {
            @Override
            protected void convert(ViewHolder holder, BlueContractModel.Person item, int position) {
                bindDialItem(holder, item);
            }
        });

        mRvWarning.setAdapter(warningAdapter = new CommonRvAdapter<List<SimpleDial>>(getContext(), R.layout.item_blue_blue_contract_sync_warning, new ArrayList()) {

            @Override
            protected void convert(ViewHolder itemVh, List<SimpleDial> item, int position) {
                // A fresh inner adapter is set on every bind, so a recycled row never shows the
                // previous group's contacts.
                RecyclerView rvWarning = (RecyclerView) itemVh.getView(R.id.rv_warning);
                rvWarning.setAdapter(new CommonRvAdapter<SimpleDial>(BlueContractSyncFragment.this.getContext(), R.layout.item_blue_blue_contract_sync_warning_subitem, item) {
                    @Override
                    protected void convert(ViewHolder holder, SimpleDial item, int pos) {
                        bindDialItem(holder, item);
                        // The divider follows every sub-item except the last: in a group of three,
                        // it is shown at positions 0 and 1.
                        holder.setVisible(R.id.line, pos < getItemCount() - 1);
                    }
                });
            }
        });

        // While the keyboard is open, the upload bar is hidden. Closing the keyboard submits
        // whatever row editingDial last pointed at.
        KeyboardVisibilityEvent.registerKeyboardListener(getActivity(), isOpen -> {
            if (mLayoutUpload != null) {
                mLayoutUpload.setVisibility(isOpen ? View.GONE : View.VISIBLE);
            }
            if (!isOpen) {
                submitContactEdit(editingHolder, editingDial);
            }
        });
    }

    /**
     * Set by focus and by text changes in bindDialItem, and read when the keyboard closes; nothing
     * here clears them after a submit.
     */
    private ViewHolder editingHolder;
    private SimpleDial editingDial;

    /**
     * Every bind replaces all three kinds of listener on the row's EditText, so each listener only
     * ever refers to the item bound last. Null holders or items are ignored.
     */
    protected void bindDialItem(ViewHolder itemVh, SimpleDial item) {
        if (itemVh == null || item == null) {
            return;
        }
        EditText mEtName = (EditText) itemVh.getView(R.id.et_name);
        // Recycled rows would otherwise pile up watchers, each still writing into a dial bound
        // earlier; they go before setText, so the new name doesn't reach the dial bound before.
        clearTextChangeListeners(mEtName);
        mEtName.setText(item.getNickname());
        // The marker shows only for dials that a successful edit has flagged with setEdit(true).
        itemVh.setVisible(R.id.iv_is_edit, item.isEdit());

        // The listener of the row's earlier bind goes first, so clearing the focus submits nothing.
        mEtName.setOnFocusChangeListener(null);
        mEtName.clearFocus();
        mEtName.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                editingHolder = itemVh;
                editingDial = item;
                // Resetting the edited name on focus means that submitting without typing sends
                // the current nickname unchanged.
                editingDial.setEdittedName(editingDial.getNickname());
            } else if (item == editingDial) {
                // Moving to another row with the keyboard still open submits this row's edit, as
                // closing the keyboard would; otherwise only the last row edited was kept.
                submitContactEdit(itemVh, item);
            }
        });

        mEtName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change stores the whole current text as the edited name and makes this row
                // the one the keyboard-close handler submits.
                editingHolder = itemVh;
                editingDial = item;

                editingDial.setEdittedName(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Only IME_ACTION_DONE is consumed: it hides the keyboard and submits. For any other
        // action, returning false leaves the default handling in place.
        mEtName.setOnEditorActionListener((v, actionId, event) -> {
            boolean finished = false;

            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (getActivity() != null) {
                    InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    im.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }

                submitContactEdit(itemVh, item);
                finished = true;
            }

            return finished;
        });
    }

    // Removes the text watchers left on a recycled EditText
    private void clearTextChangeListeners(EditText newEt) {
        try {
            Field mListeners = TextView.class.getDeclaredField("mListeners");
            mListeners.setAccessible(true);
            List<TextWatcher> mListenerInstance = (List<TextWatcher>) mListeners.get(newEt);
            mListenerInstance.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean editing = false;

    /**
     * The result comes back asynchronously in onResult. The editing flag is cleared there before
     * the canUpdateUi check, so later edits are not blocked after the view goes away. On success,
     * the edited name becomes the nickname and the row is rebound with its marker. On failure,
     * rebinding puts the old nickname back into the EditText.
     */
    private void submitContactEdit(ViewHolder holder, SimpleDial dial) {
        if (holder == null || dial == null) {
            return;
        }
        if (editing) {
            return;
        }
        editing = true;
        // Overwrites the previous task reference, so onDestroy only cancels this latest edit.
        editTask = new EditContactTaskV2(getContext(), dial) {
            @Override
            protected void onResult(Boolean success) {
                super.onResult(success);
                editing = false;
                if (!canUpdateUi()) {
                    return;
                }
                if (success) {
                    dial.setNickname(dial.getEdittedName());
                    dial.setEdit(true);
                    bindDialItem(holder, dial);
                } else {
                    bindDialItem(holder, dial);
                }

            }
        };
        editTask.execute();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void loadData() {
        loadContacts();
    }

    /**
     * Shows the loading state, then starts a new SyncContactTaskV2. Its callback drives the count
     * and error views, and its syncContacts override drives the warning list.
     */
    private void loadContacts() {
        onPageLoadingCompleted(BaseFragment.LoadCompleteType.LOADING);
        syncTask = new SyncContactTaskV2(getContext(), new Callback<BlueContractModel>() {

            @Override
            public void onSuccess(BlueContractModel model) {
                if (!canUpdateUi()) {
                    return;
                }
                onPageLoadingCompleted(BaseFragment.LoadCompleteType.OK);
                // The same count is written to the header count view and to the success layout.
                mTvSuccessCount.setText(String.format("本次同步了%s位联系人", model.getSuccessSize()));
                TextView tvSuccessCount = (TextView) mLayoutSuccess.findViewById(R.id.tv_success_count);
                tvSuccessCount.setText(String.format("本次同步了%s位联系人", model.getSuccessSize()));
                showSuccessEmpty(false);

                // A null failure list keeps whatever the error adapter already held, but the error
                // section is then hidden by the check below.
                if (model.getFailPersons() != null) {
                    errorAdapter.setDatas(model.getFailPersons());
                }

                // The error list's parent container holds its section, so hiding the container
                // hides the whole section when nothing failed.
                boolean hasErrors = model.getFailPersons() != null && !model.getFailPersons().isEmpty();
                ((ViewGroup) mRvError.getParent()).setVisibility(hasErrors ? View.VISIBLE : View.GONE);

                updateFixLayout();
            }

            @Override
            public void onError(String msg) {
                if (!canUpdateUi()) {
                    return;
                }
                // This one message is shown as a finished sync with the empty state, not as the
                // network error page.
                if ("ERROR_MSG_CONTRACT_ENPTY".equals(msg)) {
                    onPageLoadingCompleted(BaseFragment.LoadCompleteType.OK);
                    showSuccessEmpty(true);
                    updateFixLayout();
                } else {
                    onPageLoadingCompleted(BaseFragment.LoadCompleteType.NETWOEKERROR);
                }
            }
        }) {
            @Override
            protected void syncContacts(List<SimpleDial> contacts) {
                // The base implementation runs first; the conflict grouping below only reads the
                // same contact list.
                super.syncContacts(contacts);

                Observable.create(
                        (ObservableOnSubscribe<List<List<SimpleDial>>>) e -> {
                            // Contacts are grouped by pinyin, the groups are sorted, and one list
                            // is emitted for the warning adapter.
                            List<List<SimpleDial>> conflictDials = SimpleDial.getConflictDailsByPinYin(contacts);
                            List<List<SimpleDial>> simpleConflictDials = SimpleDial.sort(conflictDials);
                            e.onNext(simpleConflictDials);
                        }).compose(Composers.<List<List<SimpleDial>>>useDefault())
                        .subscribe(list -> {
                            warningAdapter.setDatas(list);
                            ((ViewGroup) mRvWarning.getParent()).setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);

                            updateFixLayout();
                        });
            }
        };
        syncTask.execute();
    }

    /**
     * Switches the success layout between its empty message and its content.
     */
    private void showSuccessEmpty(boolean flag) {
        mLayoutSuccess.findViewById(R.id.tv_success_empty).setVisibility(flag ? View.VISIBLE : View.GONE);
        mLayoutSuccess.findViewById(R.id.layout_success_content).setVisibility(flag ? View.GONE : View.VISIBLE);
    }
}
