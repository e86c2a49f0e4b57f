/*
 * Abstract base fragment that builds a page's root view, runs subclass setup hooks and switches
 * overlay views for loading, no-content, network-error and device-offline states. onCreateView
 * inflates the subclass layout directly, into a SlideView, or into a RelativeLayout wrapper.
 * onActivityCreated then binds ButterKnife to that root and calls initUi, initListener and
 * loadData in that order, so the view must exist first. The Rx transformers and callers report
 * load results through onPageLoadingCompleted, which swaps the overlays. Hidden state,
 * user-visible hints and ancestor visibility together decide when registered ImageView bitmaps are
 * recycled or restored, and those changes are pushed down to child fragments.
 */
package com.ximalaya.ting.android.xdeviceframework.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.trello.rxlifecycle2.components.support.RxFragment;
import com.ximalaya.ting.android.net.rx.Composers;
import com.ximalaya.ting.android.opensdk.util.Logger;
import com.ximalaya.ting.android.xdeviceframework.R;
import com.ximalaya.ting.android.xdeviceframework.activity.BaseFragmentActivity;
import com.ximalaya.ting.android.xdeviceframework.manager.ImageManager;
import com.ximalaya.ting.android.xdeviceframework.manager.StatusBarManager;
import com.ximalaya.ting.android.xdeviceframework.util.BaseUtil;
import com.ximalaya.ting.android.xdeviceframework.util.CheckHashCodeAndEqualWeakReference;
import com.ximalaya.ting.android.xdeviceframework.util.CustomToast;
import com.ximalaya.ting.android.xdeviceframework.util.ViewUtil;
import com.ximalaya.ting.android.xdeviceframework.view.SlideView;
import com.ximalaya.ting.android.xdeviceframework.view.SlideView.IOnFinishListener;
import com.ximalaya.ting.android.xdeviceframework.view.SlideView.SlideListener;

import io.reactivex.ObservableTransformer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * @Title: xdeviceframework
 * @Package com.ximalaya.ting.android.xdeviceframework.fragment
 * @Description: 基础框架
 */
public abstract class BaseFragment extends RxFragment {

	/**
	 * Bundle key for isHidden(). onSaveInstanceState writes it and onCreate reads it back to
	 * reapply hide or show after recreation.
	 */
	private static final String STATE_SAVE_IS_HIDDEN = "STATE_SAVE_IS_HIDDEN";

	/**
	 * 待使用
	 */
	@Deprecated
	protected Context mContext;

	/**
	 * Set in onAttach. Toasts, getWindow and fitStatusBar (through mContext) depend on it.
	 */
	protected Activity mActivity;
	/**
	 * Root returned by onCreateView: the SlideView, the inflated layout itself, or the
	 * RelativeLayout wrapper that holds the inflated layout.
	 */
	public View mContainerView;
	/**
	 * View found by the tag_state_contentDescription tag. When present, overlays are added to it
	 * instead of to mContainerView.
	 */
	private View mStateLayout;

	/**
	 * Set only by the two-argument constructor. onCreateView reads it to decide whether the layout
	 * is wrapped in a SlideView.
	 */
	private boolean mCanSlided = false;

	private IOnFinishListener mOnFinishListener;
	private SlideListener mSlideListener;
	private SlideView mSlideView;

	private Toast toast;
	/**
	 * Image views registered for bitmap recycling, held weakly. restoreImageViewBitmap drops
	 * entries whose view has been collected.
	 */
	private Set<CheckHashCodeAndEqualWeakReference<ImageView>> mImageViewList = new HashSet<>();
	/**
	 * After any onPageLoadingCompleted call, at most one of these four overlay fields is non-null,
	 * because each state removes and nulls the other three.
	 */
	private View mDeviceOfflineView;
	private View mLoadingView;
	private View mNetworkErrorView;
	private View mNoContentView;
	/**
	 * Match-parent, centered params created in onCreateView and reused for every overlay added
	 * later.
	 */
	private RelativeLayout.LayoutParams lp;

	private boolean isHighPriority = false;

	/**
	 * Public flag that this class never reads or writes.
	 */
	public boolean hasPaused = false;
	// 当前界面内容是否直接添加到contentView
	public boolean isViewContained = false;

	// 代表在该模块他下面有playFragment播放界面。主要是为了外部拦截点击事件时有用。
	private boolean underThisHasPlayFragment = false;
	/**
	 * When false, onActivityCreated skips loadData and the subclass must call it itself.
	 */
	private boolean mShallLoadDataInit = true;
	/**
	 * Read only inside onActivityCreated, so it must be set before that callback to have any
	 * effect.
	 */
	private boolean isNetworkErrorViewClickable = true;

	/**
	 * Title bar height after fitStatusBar added the status bar height. It stays 0 when
	 * fitStatusBar changed nothing.
	 */
	private int mTitleHeight;

	/**
	 * Set through setIsAdd and read by isAddFix.
	 */
	private boolean isAdd = false;

	/**
	 * ButterKnife binding created in onActivityCreated and released in onDestroyView.
	 */
	private Unbinder unbinder;

	/**
	 * Layout resource that onCreateView inflates as the page content.
	 */
	public abstract int getContainerLayoutId();

	// 这里往LoadingView中加载的时候，务必要设置LayoutParams,否则无效果
	protected abstract View getLoadingView();

	/**
	 * These factories may return null, which means the state has no overlay. The result is passed
	 * to addView, so it must not already have a parent.
	 */
	protected abstract View getNoContentView();

	/**
	 * In non-slide mode, onCreateView also calls this to decide whether a wrapper layout is
	 * needed.
	 */
	protected abstract View getNetworkErrorView();

	/**
	 * onCreateView never probes this factory. Only the DEVICEOFFLINE state calls it.
	 */
	protected abstract View getDeviceOfflineView();

	/**
	 * Called from onActivityCreated after ButterKnife binding, with the same saved state.
	 */
	protected abstract void initUi(Bundle savedInstanceState);

	/**
	 * Called right after initUi and before loadData.
	 */
	protected abstract void initListener();

	/**
	 * Also rerun by the network-error retry click that onActivityCreated installs.
	 */
	protected abstract void loadData();

	/**
	 * States consumed by onPageLoadingCompleted. OK removes every overlay, and each other state
	 * shows exactly its own overlay when its factory returns one.
	 */
	public enum LoadCompleteType {
		OK, NETWOEKERROR, NOCONTENT, LOADING, DEVICEOFFLINE
	}

	/**
	 * 当前Fragment是否使用EventBus,如果要使用,则覆写该方法,返回true即可
	 *
	 * @return boolean
	 */
	protected boolean useEventBus() {
		// Returning true makes onActivityCreated register with the default EventBus. onDestroyView
		// unregisters whenever registered, whatever this returns.
		return false;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only on recreation: the saved hidden flag is replayed through a transaction so a
		// restored fragment does not appear on top of another.
		if (savedInstanceState != null) {
			boolean isSupportHidden = savedInstanceState.getBoolean(STATE_SAVE_IS_HIDDEN);
			// 恢复保存的 show / hide 状态, 避免重影问题.
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			if (isSupportHidden) {
				ft.hide(this);
			}
			else {
				ft.show(this);
			}
			// Allowing state loss keeps this commit from throwing if the manager has already saved
			// its state.
			ft.commitAllowingStateLoss();
		}
	}

	/**
	 * Default construction leaves sliding off, so no SlideView is created.
	 */
	public BaseFragment() {
		super();
	}

	/**
	 * @param canSlided
	 * @param onFinishListener
	 */
	public BaseFragment(boolean canSlided, IOnFinishListener onFinishListener) {
		// Enables the SlideView root. The listener is handed to the SlideView later, in
		// onActivityCreated.
		super();
		mCanSlided = canSlided;
		mOnFinishListener = onFinishListener;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stored so onCreate can restore the same show or hide state.
		outState.putBoolean(STATE_SAVE_IS_HIDDEN, isHidden());
	}

	/**
	 * 隐藏状态变化时，同步处理自身及子 Fragment 的暂停/恢复。
	 *
	 * @param b
	 */
	@Override
	public void onHiddenChanged(boolean b) {
		super.onHiddenChanged(b);
		// Hiding calls onPause directly, which recycles bitmaps. Showing calls onMyResume rather
		// than onResume, so onResume's visibility checks are skipped.
		if (b) {
			// 相当于调用 onPause()
			onPause();
		}
		else {
			// 相当于调用 onResume()
			onMyResume();
		}
		// 处理子 Fragment 生命周期.
		pauseOrResumeChildFragment(this, b);
	}

	/**
	 * Depth-first walk over added child fragments. Each child is paused or resumed, then its own
	 * children. These are direct method calls, not manager-driven lifecycle changes.
	 */
	private static void pauseOrResumeChildFragment(Fragment fragment, boolean b) {
		if (fragment != null && fragment.isAdded() && fragment.getChildFragmentManager() != null
				&& fragment.getChildFragmentManager().getFragments() != null) {
			List<Fragment> fragments = fragment.getChildFragmentManager().getFragments();
			for (Fragment childF : fragments) {
				if (childF != null && childF.isAdded()) {
					pauseOrResume(childF, b);
					pauseOrResumeChildFragment(childF, b);
				}
			}
		}
	}

	/**
	 * b true maps to onPause and false to onResume. A BaseFragment child's onResume still applies
	 * its own visibility checks.
	 */
	private static void pauseOrResume(Fragment fragment, boolean b) {
		if (fragment == null || !fragment.isAdded()) {
			return;
		}
		if (b) {
			fragment.onPause();
		}
		else {
			fragment.onResume();
		}
	}


	/**
	 * tabFragment销毁的时候rootFragment会自动调onResume。所以需要判断它的tabsetUserVisibleHint，该值为false代表当前fragment不可见
	 * swipeBack 也存在这个问题，划开退出的Fragment state 被改变。
	 */
	@Override
	public void onResume() {
		// A fragment that is not added ignores the call entirely, including when it arrives
		// directly from a parent's pauseOrResume.
		if (!isAdded()) {
			return;
		}
		super.onResume();
		// Restores images and status bar color only when this fragment, its hint and every
		// ancestor are visible. For example, a tab child whose parent hint is false stays
		// recycled.
		if (!isHidden() && getUserVisibleHint() && isParentFraVisible()) {
			onMyResume();
		}
	}

	/**
	 * 该方法是为了判断是否当前fragment真正可见
	 *
	 * @return boolean
	 */
	public boolean isRealVisable() {
		// Same test as onResume's gate, plus isResumed.
		return !isHidden() && getUserVisibleHint() && isResumed() && isParentFraVisible();
	}

	/**
	 * 判断父类fragment对fragment的可见状态的影响
	 *
	 * @return boolean
	 */
	protected boolean isParentFraVisible() {
		// Walks up the ancestor chain and stops at the first hidden or hint-false ancestor. A
		// fragment with no parent counts as visible.
		boolean isParentVisible = true;
		Fragment parentFragment = getParentFragment();
		while (parentFragment != null) {
			if (parentFragment.isHidden() || !parentFragment.getUserVisibleHint()) {
				isParentVisible = false;
				break;
			}
			parentFragment = parentFragment.getParentFragment();
		}
		return isParentVisible;
	}

	/**
	 * Shared resume path used by onResume, onHiddenChanged(false) and subclasses.
	 */
	public void onMyResume() {
		restoreImageViewBitmap();
		updateStatusBarColor();
	}

	/**
	 * 恢复状态栏颜色
	 */
	protected void updateStatusBarColor() {
		// Uses getWindow, which may be null when no activity is attached.
		StatusBarManager.setStatusBarColor(getWindow(), true);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with restoreImageViewBitmap in onMyResume: pausing blanks registered images and
		// resuming reloads them.
		recycleImageViewBitmap();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
		// mContext always mirrors the attached activity.
		mContext = this.mActivity;
	}

	/**
	 * 设置可见状态，并同步到子 Fragment
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// With a fragment manager present, the normal super path runs. Otherwise reflection writes
		// the hint fields directly.
		Logger.log("BaseFragment : setUserVisibleHint = " + isVisibleToUser);
		// 只有针对 remove 的 fragment, getFragmentManager() 才为 null. 而针对 add 的 fragment, getFragmentManager() 才不为
		// null.
		if (getFragmentManager() != null) {
			super.setUserVisibleHint(isVisibleToUser);
		}
		else {
			// 仅对于 remove() 的 fragment 加以处理.
			Class cCLass = null;
			Field field = null;
			try {
				cCLass = getClass();
				// Stops at the support Fragment class, since this class descends from it through
				// RxFragment.
				while (cCLass != Fragment.class && cCLass != android.app.Fragment.class) {
					cCLass = cCLass.getSuperclass();
				}
				field = cCLass.getDeclaredField("mUserVisibleHint");
				if (field != null) {
					field.setAccessible(true);
					// Sets the visibility hint field on the fragment instance, bypassing the
					// normal setter.
					field.setBoolean(this, isVisibleToUser);
				}
				field = cCLass.getDeclaredField("mDeferStart");
				if (field != null) {
					field.setAccessible(true);
					// mDeferStart becomes the inverse of visibility: true when hidden from the
					// user, false when visible.
					field.setBoolean(this, isVisibleToUser ? false : true);
				}
			} catch (NoSuchFieldException e) {
				// Reflection failures are printed and ignored, and the method still goes on to the
				// image and child steps.
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Becoming visible restores images here, but becoming invisible recycles nothing;
		// recycling waits for onPause.
		if (isVisibleToUser) {
			restoreImageViewBitmap();
		}
		// A BaseFragment child also recurses from its own override, so a grandchild can receive
		// the same hint more than once.
		setUserVisibleHintChildFragment(this, isVisibleToUser);
	}

	/**
	 * Pushes the hint into every added descendant, depth-first.
	 */
	private static void setUserVisibleHintChildFragment(Fragment fragment, boolean isVisibleToUser) {
		if (fragment != null && fragment.isAdded() && fragment.getChildFragmentManager() != null
				&& fragment.getChildFragmentManager().getFragments() != null) {
			List<Fragment> fragments = fragment.getChildFragmentManager().getFragments();
			for (Fragment childF : fragments) {
				if (childF != null && childF.isAdded()) {
					setUserVisible(childF, isVisibleToUser);
					setUserVisibleHintChildFragment(childF, isVisibleToUser);
				}
			}
		}
	}

	/**
	 * Not-added fragments are skipped so their hint is left untouched.
	 */
	private static void setUserVisible(Fragment fragment, boolean isVisibleToUser) {
		if (fragment == null || !fragment.isAdded()) {
			return;
		}
		fragment.setUserVisibleHint(isVisibleToUser);
	}

	/**
	 * 检验某些权限是否已经被授予。
	 *
	 * @param permissions K 为权限名称，V 为是否需要检查同意选中不再提示。 构造权限可参照
	 * {@code android.Manifest.permission}。
	 */
	public void checkPermission(Map<String, Integer> permissions) {
		// Delegates only when the host is a BaseFragmentActivity; otherwise the call does nothing.
		if (getActivity() != null && getActivity() instanceof BaseFragmentActivity) {
			((BaseFragmentActivity) getActivity()).checkPermission(permissions);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Full-size params applied to the root in the slide and wrapper paths.
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		// Centered full-size params shared by all overlays.
		lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		RelativeLayout rl = null;
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);

		// Slide mode: the layout is inflated into the SlideView's content view, and the SlideView
		// becomes the root.
		if (mCanSlided) {
			mSlideView = new SlideView(getActivity());
			inflater.inflate(getContainerLayoutId(), mSlideView.getContentView(), true);
			mContainerView = mSlideView;
			//优化状态切换布局，通过tag定位到stateLayout，放置noview，networkerror，loading
			mStateLayout = mContainerView.findViewWithTag(getString(R.string.tag_state_contentDescription));
			isViewContained = true;
		}
		else {
			// Probe order is loading, then network error only if loading is null, then no content
			// only if both are null. One non-null result is enough to use the wrapper.
			View loadingView = getLoadingView();
			View noContentView = null;
			View networkErrorView = null;
			if (loadingView == null) {
				networkErrorView = getNetworkErrorView();
				if (networkErrorView == null) {
					noContentView = getNoContentView();
				}
			}

			// With no overlay factories available, no wrapper is created. This branch returns
			// early and skips setLayoutParams and setClickable.
			if (loadingView == null && networkErrorView == null && noContentView == null) {
				//loading 都加载不了那么多余 rl 容器创建，防止内存增加
				isViewContained = false;
				// Attach false returns the layout's own root view, unattached to container.
				mContainerView = inflater.inflate(getContainerLayoutId(), container, false);
				//优化状态切换布局，通过tag定位到stateLayout，放置noview，networkerror，loading
				mStateLayout = mContainerView.findViewWithTag(getString(R.string.tag_state_contentDescription));
				fitStatusBar();
				return mContainerView;
			}
			else {
				rl = new RelativeLayout(getActivity());
				// With attach true, inflate returns rl, so mContainerView is the wrapper with the
				// layout inside it.
				mContainerView = inflater.inflate(getContainerLayoutId(), rl, true);
				//优化状态切换布局，通过tag定位到stateLayout，放置noview，networkerror，loading
				mStateLayout = mContainerView.findViewWithTag(getString(R.string.tag_state_contentDescription));
				isViewContained = true;
			}
		}
		// Makes the root consume taps so touches do not reach views underneath.
		mContainerView.setLayoutParams(params);
		//禁止穿透。
		mContainerView.setClickable(true);

		fitStatusBar();

		return mContainerView;
	}

	private void fitStatusBar() {
		// Runs only when status bar coloring is enabled and the host activity's class name
		// contains MainActivity.
		if (StatusBarManager.CAN_CHANGE_STATUSBAR_COLOR) {
			if (getActivity().getClass().getName().contains("MainActivity")) {
				View[] titleBarView = new View[1];
				// BaseUtil fills the one-element array with the title bar view, or leaves it null.
				BaseUtil.getTileBarView((ViewGroup) mContainerView, mContext, titleBarView);
				if (titleBarView[0] != null) {
					ViewGroup.LayoutParams params = titleBarView[0].getLayoutParams();
					if (params != null && params instanceof ViewGroup.MarginLayoutParams) {
						// Example: a 48px title bar with a 24px status bar becomes 72px,
						// mTitleHeight becomes 72, and the top padding grows by 24 so the content
						// sits below the status bar.
						params.height = params.height + BaseUtil.getStatusBarHeight(mContext);
						mTitleHeight = params.height;
						titleBarView[0].setLayoutParams(params);
						titleBarView[0].setPadding(titleBarView[0].getPaddingLeft(),
								titleBarView[0].getPaddingTop() + BaseUtil.getStatusBarHeight(mContext),
								titleBarView[0].getPaddingRight(), titleBarView[0].getPaddingBottom());
					}
				}
			}
		}
	}

	public int getTitleHeight() {
		return mTitleHeight;
	}

	public void setOnFinishListener(IOnFinishListener onFinishListener) {
		// Ignored outside slide mode or for a null listener. Use removeFinishListener to clear it.
		if (mSlideView == null || onFinishListener == null) {
			return;
		}
		mOnFinishListener = onFinishListener;
		mSlideView.setOnFinishListener(mOnFinishListener);
	}

	public void removeFinishListener() {
		// Clears both the stored listener and the SlideView's listener.
		this.mOnFinishListener = null;
		if (this.mSlideView != null) {
			mSlideView.setOnFinishListener(null);
		}
	}

	public IOnFinishListener getFinishListener() {
		return mOnFinishListener;
	}

	public void setHighPriority(boolean isHighPriority) {
		this.isHighPriority = isHighPriority;
	}

	public boolean isHighPriority() {
		return isHighPriority;
	}

	public void setSlideListener(SlideListener slideListener) {
		// Outside slide mode the listener is not even stored.
		if (mSlideView != null) {
			this.mSlideListener = slideListener;
			mSlideView.setOnSlideListener(this.mSlideListener);
		}
	}

	public void removeSlideListener() {
		this.mSlideListener = null;
		if (mSlideView != null) {
			mSlideView.setOnSlideListener(null);
		}
	}

	/**
	 * Two-state flow: subscribing shows LOADING, and both an emitted item and an error map to OK.
	 * Only the loading overlay ever appears.
	 */
	public <T> ObservableTransformer<T, T> applyLoadingTwoState() {
		return Composers.applyLoading(new Consumer<Disposable>() {
			@Override
			public void accept(Disposable disposable) throws Exception {
				onPageLoadingCompleted(LoadCompleteType.LOADING);
			}
		}, new Consumer<T>() {
			@Override
			public void accept(T o) throws Exception {
				onPageLoadingCompleted(LoadCompleteType.OK);
			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(Throwable throwable) throws Exception {
				onPageLoadingCompleted(LoadCompleteType.OK);
			}
		});
	}

	public <T> ObservableTransformer<T, T> applyLoadingThreeState() {
		return applyLoadingThreeState(null);
	}

	/**
	 * Three-state flow: subscribing shows LOADING and an error shows NETWOEKERROR. An item is
	 * checked by the predicate when given; otherwise an empty List means NOCONTENT, for example an
	 * empty ArrayList, and anything else means OK.
	 */
	public <T> ObservableTransformer<T, T> applyLoadingThreeState(final Predicate<? super T> isShowNoContent) {
		return Composers.applyLoading(new Consumer<Disposable>() {
			@Override
			public void accept(Disposable disposable) throws Exception {
				onPageLoadingCompleted(LoadCompleteType.LOADING);
			}
		}, new Consumer<T>() {
			@Override
			public void accept(T o) throws Exception {
				if (isShowNoContent != null) {
					// A predicate exception propagates out of accept, so no state change happens
					// for that item.
					if (isShowNoContent.test(o)) {
						onPageLoadingCompleted(LoadCompleteType.NOCONTENT);
					}
					else {
						onPageLoadingCompleted(LoadCompleteType.OK);
					}
				}
				else if (o instanceof List) {
					if (((List) o).isEmpty()) {
						onPageLoadingCompleted(LoadCompleteType.NOCONTENT);
					}
					else {
						onPageLoadingCompleted(LoadCompleteType.OK);
					}
				}
				else {
					onPageLoadingCompleted(LoadCompleteType.OK);
				}
			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(Throwable throwable) throws Exception {
				onPageLoadingCompleted(LoadCompleteType.NETWOEKERROR);
			}
		});
	}

	/**
	 * 数据加载完毕
	 *
	 * @param type 结果类型 网络错误、无内容、正常
	 */
	public void onPageLoadingCompleted(LoadCompleteType type) {
		// newOne false reuses an existing overlay for the same state.
		onPageLoadingCompleted(type, false);
	}

	public void onPageLoadingCompleted(LoadCompleteType type, boolean newOne) {
		// Views are touched only while the fragment is added, not removing and not detached.
		if (!canUpdateUi()) {
			return;
		}
		// Each branch detaches the other overlays and nulls their fields. It then reuses its own
		// overlay by bringing it to front, or creates one from the factory. For example, LOADING
		// followed by NETWOEKERROR removes the loading view and adds a new error view.
		switch (type) {
			case NETWOEKERROR:
				if (mLoadingView != null) {
					ViewGroup viewGroup = (ViewGroup) mLoadingView.getParent();
					if (viewGroup != null) {
						viewGroup.removeView(mLoadingView);
					}
					mLoadingView = null;
				}
				if (mNoContentView != null) {
					ViewGroup viewGroup = (ViewGroup) mNoContentView.getParent();
					if (viewGroup != null) {
						viewGroup.removeView(mNoContentView);
					}
					mNoContentView = null;
				}
				if (mDeviceOfflineView != null) {
					ViewGroup viewGroup = (ViewGroup) mDeviceOfflineView.getParent();
					if (viewGroup != null) {
						viewGroup.removeView(mDeviceOfflineView);
					}
					mDeviceOfflineView = null;
				}
				// newOne forces the existing error view out so the factory builds a fresh one.
				if (newOne && mNetworkErrorView != null) {
					ViewGroup viewGroup = (ViewGroup) mNetworkErrorView.getParent();
					if (viewGroup != null) {
						viewGroup.removeView(mNetworkErrorView);
					}
					mNetworkErrorView = null;
				}
				if (mNetworkErrorView == null) {
					mNetworkErrorView = getNetworkErrorView();

					// 防止空指针
					if (mNetworkErrorView != null) {
						// 优化布局状态切换效率
						if (mStateLayout != null) {
							((ViewGroup) mStateLayout).addView(mNetworkErrorView, lp);
						}
						else {
							((ViewGroup) mContainerView).addView(mNetworkErrorView, lp);
						}
					}
				}
				else {
					// An error view is already attached, so it is only raised above its siblings.
					mNetworkErrorView.bringToFront();
				}
				break;
			case NOCONTENT:
				if (mNetworkErrorView != null) {
					ViewGroup viewGroup = (ViewGroup) mNetworkErrorView.getParent();
					if (viewGroup != null) {
						viewGroup.removeView(mNetworkErrorView);
					}
					mNetworkErrorView = null;
				}
				if (mLoadingView != null) {
					ViewGroup viewGroup = (ViewGroup) mLoadingView.getParent();
					if (viewGroup != null) {
						viewGroup.removeView(mLoadingView);
					}
					mLoadingView = null;
				}
				if (mDeviceOfflineView != null) {
					ViewGroup viewGroup = (ViewGroup) mDeviceOfflineView.getParent();
					if (viewGroup != null) {
						viewGroup.removeView(mDeviceOfflineView);
					}
					mDeviceOfflineView = null;
				}
				if (newOne && mNoContentView != null) {
					ViewGroup viewGroup = (ViewGroup) mNoContentView.getParent();
					if (viewGroup != null) {
						viewGroup.removeView(mNoContentView);
					}
					mNoContentView = null;
				}
				if (mNoContentView == null) {
					mNoContentView = getNoContentView();
					// 防止空指针
					if (mNoContentView != null) {
						// 优化布局状态切换效率
						if (mStateLayout != null) {
							((ViewGroup) mStateLayout).addView(mNoContentView, lp);
						}
						else {
							((ViewGroup) mContainerView).addView(mNoContentView, lp);
						}
					}
				}
				else {
					mNoContentView.bringToFront();
				}
				break;
			// Success removes all four overlays, leaving only the content.
			case OK:
				if (mNetworkErrorView != null) {
					ViewGroup viewGroup = (ViewGroup) mNetworkErrorView.getParent();
					if (viewGroup != null) {
						viewGroup.removeView(mNetworkErrorView);
					}
					mNetworkErrorView = null;
				}
				if (mLoadingView != null) {
					ViewGroup viewGroup = (ViewGroup) mLoadingView.getParent();
					if (viewGroup != null) {
						viewGroup.removeView(mLoadingView);
					}
					mLoadingView = null;
				}
				if (mDeviceOfflineView != null) {
					ViewGroup viewGroup = (ViewGroup) mDeviceOfflineView.getParent();
					if (viewGroup != null) {
						viewGroup.removeView(mDeviceOfflineView);
					}
					mDeviceOfflineView = null;
				}
				if (mNoContentView != null) {
					ViewGroup viewGroup = (ViewGroup) mNoContentView.getParent();
					if (viewGroup != null) {
						viewGroup.removeView(mNoContentView);
					}
					mNoContentView = null;
				}
				break;
			case LOADING:
				if (mNetworkErrorView != null) {
					ViewGroup viewGroup = (ViewGroup) mNetworkErrorView.getParent();
					if (viewGroup != null) {
						viewGroup.removeView(mNetworkErrorView);
					}
					mNetworkErrorView = null;
				}
				if (mNoContentView != null) {
					ViewGroup viewGroup = (ViewGroup) mNoContentView.getParent();
					if (viewGroup != null) {
						viewGroup.removeView(mNoContentView);
					}
					mNoContentView = null;
				}
				// newOne discards the current loading view so a new one is built below.
				if (newOne && mLoadingView != null) {
					ViewGroup viewGroup = (ViewGroup) mLoadingView.getParent();
					if (viewGroup != null) {
						viewGroup.removeView(mLoadingView);
					}
					mLoadingView = null;
				}
				if (mDeviceOfflineView != null) {
					ViewGroup viewGroup = (ViewGroup) mDeviceOfflineView.getParent();
					if (viewGroup != null) {
						viewGroup.removeView(mDeviceOfflineView);
					}
					mDeviceOfflineView = null;
				}
				if (mLoadingView == null) {
					mLoadingView = getLoadingView();
					// 防止空指针
					if (mLoadingView != null) {
						// Forced visible in case the factory returns a view that was hidden.
						mLoadingView.setVisibility(View.VISIBLE);
						// 优化布局状态切换效率
						if (mStateLayout != null) {
							((ViewGroup) mStateLayout).addView(mLoadingView, lp);
						}
						else {
							((ViewGroup) mContainerView).addView(mLoadingView, lp);
						}
					}
				}
				else {
					mLoadingView.bringToFront();
				}
				break;
			case DEVICEOFFLINE:
				if (mNetworkErrorView != null) {
					ViewGroup viewGroup = (ViewGroup) mNetworkErrorView.getParent();
					if (viewGroup != null) {
						viewGroup.removeView(mNetworkErrorView);
					}
					mNetworkErrorView = null;
				}
				if (mNoContentView != null) {
					ViewGroup viewGroup = (ViewGroup) mNoContentView.getParent();
					if (viewGroup != null) {
						viewGroup.removeView(mNoContentView);
					}
					mNoContentView = null;
				}
				if (mLoadingView != null) {
					ViewGroup viewGroup = (ViewGroup) mLoadingView.getParent();
					if (viewGroup != null) {
						viewGroup.removeView(mLoadingView);
					}
					mLoadingView = null;
				}
				if (newOne && mDeviceOfflineView != null) {
					ViewGroup viewGroup = (ViewGroup) mDeviceOfflineView.getParent();
					if (viewGroup != null) {
						viewGroup.removeView(mDeviceOfflineView);
					}
					mDeviceOfflineView = null;
				}
				if (mDeviceOfflineView == null) {
					mDeviceOfflineView = getDeviceOfflineView();
					// 防止空指针
					if (mDeviceOfflineView != null) {
						// The offline view is forced visible before being added, like the loading
						// view.
						mDeviceOfflineView.setVisibility(View.VISIBLE);
						// 优化布局状态切换效率
						if (mStateLayout != null) {
							((ViewGroup) mStateLayout).addView(mDeviceOfflineView, lp);
						}
						else {
							((ViewGroup) mContainerView).addView(mDeviceOfflineView, lp);
						}
					}
				}
				else {
					mDeviceOfflineView.bringToFront();
				}
				break;
			default:
				break;
		}
	}

	public boolean getUnderThisHasPlayFragment() {
		return underThisHasPlayFragment;
	}

	public void setUnderThisHasPlayFragmetn(boolean underThisHasPlayFragment) {
		this.underThisHasPlayFragment = underThisHasPlayFragment;
	}

	/**
	 * 默认是true，代表会调用loadData方法去初始化数据。 如果打为false。则需要调方法自行调用BaseFragment 的loadData方法。
	 *
	 * @param isLoad
	 */
	public void setShallLoadDataInit(boolean isLoad) {
		mShallLoadDataInit = isLoad;
	}

	/**
	 * 获取内容view
	 *
	 * @return
	 */
	public View getContainerView() {
		// isViewContained is true when the layout sits inside a SlideView or wrapper, so a deeper
		// ViewUtil lookup is chosen.
		if (isViewContained) {
			return ViewUtil.getGrandChildView(getView());
		}
		else {
			return ViewUtil.getChildView(getView());
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Clears overlay fields on each view creation, so views from a previous view hierarchy are
		// not reused.
		mLoadingView = null;
		mNetworkErrorView = null;
		mNoContentView = null;
		mDeviceOfflineView = null;

		// Binds against mContainerView, so onCreateView must have set it.
		unbinder = ButterKnife.bind(this, mContainerView);
		initUi(savedInstanceState);
		initListener();
		if (mShallLoadDataInit) {
			loadData();
		}

		// The retry listener is attached only if loadData reported NETWOEKERROR synchronously.
		// Error views created later get no listener from here.
		if (isNetworkErrorViewClickable && mNetworkErrorView != null) {
			mNetworkErrorView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Retry shows the loading overlay first, then reloads.
					onPageLoadingCompleted(LoadCompleteType.LOADING);
					loadData();
				}
			});
		}
		if (mSlideView != null) {
			// Applies listeners from the constructor or from setters called before this point.
			mSlideView.setOnFinishListener(mOnFinishListener);
			mSlideView.setOnSlideListener(mSlideListener);
		}
		// The isRegistered check prevents a double registration when the view is recreated.
		if (useEventBus() && !EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}


	/**
	 * 设置网络错误页面是否可点击，select类页面需要置为false
	 *
	 * @param isNetworkErrorViewClickable
	 */
	public void setNetworkErrorViewClickable(boolean isNetworkErrorViewClickable) {
		// Select pages pass false so the error view gets no retry click.
		this.isNetworkErrorViewClickable = isNetworkErrorViewClickable;
	}


	public Window getWindow() {
		// Prefers the activity captured in onAttach, then the current activity, and returns null
		// when neither exists.
		if (mActivity == null) {
			return getActivity() != null ? getActivity().getWindow() : null;
		}
		else {
			return mActivity.getWindow();
		}
	}

	/**
	 * 控制本Fragment是否可以滑动退出。
	 *
	 * @param canSlided
	 */
	public void setSlideAble(boolean canSlided) {
		// Setting slide ability only works for fragments built with the sliding constructor;
		// otherwise it only logs.
		if (mSlideView == null) {
			Logger.log("\u8be5fragment\u4e0d\u652f\u6301\u6ed1\u52a8\uff0c\u8bbe\u7f6e\u65e0\u6548\uff0c\u8bf7\u4f7f\u7528\u53e6\u5916\u4e00\u4e2a\u6784\u9020\u51fd\u6570\u521d\u59cb\u5316fragment!");
		}
		else {
			mSlideView.setSlide(canSlided);
		}
	}

	/**
	 * The URL goes in tag_first and the default image id in tag_second; restoreImageViewBitmap
	 * reads both back.
	 */
	public void addImageViewInRecycleList(ImageView imageView, String url, int defaultImageId) {
		if (imageView != null) {
			mImageViewList.add(new CheckHashCodeAndEqualWeakReference<>(imageView));
			imageView.setTag(R.id.tag_first, url);
			imageView.setTag(R.id.tag_second, defaultImageId);
		}
	}

	public void addImageViewInRecycleList(ImageView imageView, String url, int defaultImageId, int bgId) {
		if (imageView != null) {
			mImageViewList.add(new CheckHashCodeAndEqualWeakReference<>(imageView));
			imageView.setTag(R.id.tag_first, url);
			imageView.setTag(R.id.tag_second, defaultImageId);
			// The background resource is stored in tag_third so restore can reapply it.
			imageView.setTag(R.id.tag_third, bgId);
		}
	}

	public void restoreImageViewBitmap() {
		Iterator<CheckHashCodeAndEqualWeakReference<ImageView>> iterator = mImageViewList.iterator();
		while (iterator.hasNext()) {
			CheckHashCodeAndEqualWeakReference<ImageView> imageViewCheckHashCodeAndEqualWeakReference = iterator.next();
			ImageView imageView = imageViewCheckHashCodeAndEqualWeakReference.get();
			if (imageView != null) {
				// A missing tag_isrecycle counts as recycled, so a newly registered view loads on
				// the first restore.
				boolean bool = true;
				Object obj = imageView.getTag(R.id.tag_isrecycle);
				if (obj != null) {
					bool = (Boolean) obj;
				}
				if (bool) {
					String url = (String) imageView.getTag(R.id.tag_first);
					int defaultImageId = (Integer) imageView.getTag(R.id.tag_second);
					// Reloads the stored URL with its default image through ImageManager.
					ImageManager.from(getActivity()).displayImage(imageView, url, defaultImageId);
					obj = imageView.getTag(R.id.tag_third);
					if (obj != null) {
						imageView.setBackgroundResource((Integer) obj);
					}
					// Marking it not recycled lets the next recycle pass clear it again.
					imageView.setTag(R.id.tag_isrecycle, false);
				}
			}
			else {
				// Removal goes through the iterator because the set is being iterated.
				iterator.remove();
			}
		}
	}

	public void recycleImageViewBitmap() {
		for (CheckHashCodeAndEqualWeakReference<ImageView> value : mImageViewList) {
			ImageView imageView = value.get();
			if (imageView != null) {
				Object obj = imageView.getTag(R.id.tag_isrecycle);
				// A missing tag counts as not recycled, so newly registered views are cleared.
				boolean bool = obj != null && (Boolean) obj;
				if (!bool) {
					// Clears the background and image so their drawables are released and the view
					// is marked recycled. Collected references are removed later by restore.
					imageView.setBackgroundResource(0);
					imageView.setImageResource(0);
					imageView.setTag(R.id.tag_isrecycle, true);
				}
			}
		}
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T findViewById(int id) {
		// Before onCreateView sets the root, the lookup falls back to the activity's views.
		return mContainerView != null ? (T) mContainerView.findViewById(id) : (T) getActivity().findViewById(id);
	}

	protected Intent intent(Class<?> clz) {
		Intent i = new Intent(getActivity(), clz);
		// The caller's activity class name goes in the from_activity extra. REORDER_TO_FRONT
		// brings an existing instance forward instead of stacking a new one.
		i.putExtra("from_activity", getActivity().getComponentName().getClassName());
		i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		return i;
	}

	public void startActivityClass(Class<?> clz) {
		startActivity(intent(clz));
	}

	/**
	 * 连续点击toast 更新toast
	 *
	 * @param resId
	 */
	public void showToastShortCoverLast(int resId) {
		if (!canUpdateUi()) {
			return;
		}
		// getString needs an attached fragment, hence the canUpdateUi check first.
		showToastShortCoverLast(getString(resId));
	}

	public void showToastShortCoverLast(String content) {
		// Off the main thread the call is silently dropped. A single Toast is reused, so repeated
		// calls replace the text of the one on screen.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			if (toast == null && mActivity != null) {
				toast = Toast.makeText(mActivity, content, Toast.LENGTH_SHORT);
			}
			else if (toast != null) {
				toast.setText(content);
			}
			if (toast != null) {
				toast.show();
			}
		}
	}

	public void showToastShort(String content) {
		// Null or empty text, or no attached activity, shows nothing.
		if (!TextUtils.isEmpty(content) && mActivity != null) {
			CustomToast.showToast(content);
		}
	}

	public void showToastLong(String content) {
		if (!TextUtils.isEmpty(content) && mActivity != null) {
			CustomToast.showToast(mActivity, content, 1);
		}
	}

	public void showToastShort(int failCode) {
		// Only positive codes are shown.
		if (failCode > 0 && mActivity != null) {
			CustomToast.showToast(failCode);
		}

	}

	public void showToastLong(int failCode) {
		// Passes 1 as the third argument, unlike the short variant.
		if (failCode > 0 && mActivity != null) {
			CustomToast.showToast(mActivity, failCode, 1);
		}
	}

	public boolean canUpdateUi() {
		// Gate used by onPageLoadingCompleted and showToastShortCoverLast.
		return isAdded() && !isRemoving() && !isDetached();
	}

	/* 判断是否有上一层 Fragment, 有则 backStack pop. 否则继续下面逻辑, 进行 activity 等.*/
	public boolean onBackPressed() {
		boolean hadStack = false;
		// Pops only when the child back stack holds more than one entry, so the first entry always
		// stays. Example: a count of 2 pops the entry at index 1 and returns true; a count of 1
		// returns false.
		if (getChildFragmentManager().getBackStackEntryCount() > 1) {
			FragmentManager.BackStackEntry stackEntry = getChildFragmentManager().getBackStackEntryAt(getChildFragmentManager().getBackStackEntryCount() - 1);
			getChildFragmentManager().popBackStack(stackEntry.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
			hadStack = true;
		}
		return hadStack;
	}

	@Override
	public void onDestroyView() {
		// Tears down what onActivityCreated set up: listeners, registered images, the ButterKnife
		// binding and EventBus registration.
		super.onDestroyView();
		if (mSlideView != null) {
			mSlideView.setOnFinishListener(null);
		}
		if (mNetworkErrorView != null) {
			mNetworkErrorView.setOnClickListener(null);
		}
		if (mNoContentView != null) {
			mNoContentView.setOnClickListener(null);
		}
		recycleImageViewBitmap();
		// After recycling, the registry is emptied, so images must be re-registered when the view
		// is recreated.
		mImageViewList.clear();
		if (unbinder != null) {
			unbinder.unbind();
		}
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	public SlideView getSlideView() {
		return mSlideView;
	}

	//判断通过add添加的fragment
	public void setIsAdd(boolean isAdd) {
		this.isAdd = isAdd;
	}

	//使用add添加的fragment在未被加入到界面时，isAdded()都是false，导致无法添加NetworkErrorView，因此在isAdded()的基础上再增加一个判断
	public boolean isAddFix() {
		// Lets fragments shown by add count as added before isAdded becomes true.
		return isAdd || isAdded();
	}

	public View getCreateNoContentView(){
		// Current no-content overlay, or null when that state is not showing.
		return mNoContentView;
	}
}
