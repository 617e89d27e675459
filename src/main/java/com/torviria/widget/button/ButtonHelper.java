/*
 * Extends FileTypeRegistry with button behaviour that works through its inherited fields such as
 * mView, mContext and mProgress. It sets up accessibility, announces download progress, resets
 * colours to their defaults and runs the press alpha animation. Progress announcements go through
 * mDownloadHandler on the main looper. onProgressAccessiblityAnnounce queues a delayed loading
 * message while the view holds accessibility focus. setProgress and destroyDownLoadHandler clear
 * that queue once progress completes. The class also exposes the VButton and AnimLayout style
 * resource ids as public constants.
 */
package com.torviria.widget.button;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.renmevex.cast.common.CastCommonUtils;

public class ButtonHelper extends FileTypeRegistry {
	public static final int DRAW_DOWN = 4;

	private static final int MSG_WHAT_ACCESSIBILITY_ANNOUNCE = 1;

	private static final int MSG_WHAT_LOADING_ANNOUNCE = 2;

	private static final String TAG = "vbutton_5.0.2.2";

	public static final int STYLE_ID_VBUTTON = R.style.VButton;

	public static final int STYLE_ID_VBUTTON_S = R.style.VButton_S;

	public static final int STYLE_ID_VBUTTON_L = R.style.VButton_L;

	public static final int STYLE_ID_VBUTTON_M = R.style.VButton_M;

	public static final int STYLE_ID_VBUTTON_XL = R.style.VButton_XL;

	public static final int STYLE_ID_AnimLayout_Small = R.style.AnimLayout_Small;

	public static final int STYLE_ID_AnimLayout_Scale_Small = R.style.AnimLayout_Scale_Small;

	public static final int STYLE_ID_AnimLayout_Alpha = R.style.AnimLayout_Alpha;

	public static final int STYLE_ID_AnimLayout_Shadow = R.style.AnimLayout_Shadow;

	public static final int STYLE_ID_AnimLayout_Scale_Shadow = R.style.AnimLayout_Scale_Shadow;

	public static final int STYLE_ID_AnimLayout_Scale_Stroke = R.style.AnimLayout_Scale_Stroke;

	public static final int STYLE_ID_AnimLayout_Alpha_Stroke = R.style.AnimLayout_Alpha_Stroke;

	private LinearLayout mTitleLayout;

	TextView mVSubTitleView;

	private int mViewWidth;
	private String mSubTile;
	private int mSubTitleColor;

	@Override
	public void initAccessibilityDelegate() {
		if (mTitleLayout != null) {
			mTitleLayout.setFocusable(false);
			mTitleLayout.setFocusableInTouchMode(false);
			mTitleLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
		}
		mView.setAccessibilityDelegate(new AccessibilityDelegate(this));
	}

	/**
	 * Values of 1 or more count as finished: 1.3 is stored as 1.0, completion is announced when
	 * accessibility services are active, and queued announcements are dropped; every call redraws
	 * the view.
	 */
	public void setProgress(float progress) {
		mProgress = progress;
		if (progress >= 1.0f) {
			if (readAccessibilityServicesStatus(mContext)) {
				mView.announceForAccessibility(CastCommonUtils.getString(mContext, R.string.torviria_accessibility_download_complete));
			}
			mProgress = 1.0f;
			destroyDownLoadHandler();
		}
		mView.invalidate();
	}

	public void onProgressAccessiblityAnnounce() {
		// With mAccessAnnounceInterval at 3000 the loading message arrives after 10000 ms; the
		// hasMessages check keeps at most one queued, and nothing is queued without accessibility
		// focus.
		long interval = 7000L;
		if (readAccessibilityServicesStatus(mContext) && !mDownloadHandler.hasMessages(MSG_WHAT_LOADING_ANNOUNCE) && hasAccessFocused) {
			mDownloadHandler.sendEmptyMessageDelayed(MSG_WHAT_LOADING_ANNOUNCE, mAccessAnnounceInterval + interval);
		} else if (readAccessibilityServicesStatus(mContext) && mProgress >= 1.0f) {
			mDownloadHandler.removeCallbacksAndMessages(null);
			mView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
		}
	}

	/**
	 * Built per instance on the main looper, so queued messages are handled on the UI thread by a
	 * DownloadHandler that holds this helper.
	 */
	Handler mDownloadHandler = new DownloadHandler(this, Looper.getMainLooper());

	@Override
	public void destroyDownLoadHandler() {
		if (mDownloadHandler != null) {
			mDownloadHandler.removeCallbacksAndMessages(null);
		}
	}

	@Override
	public void updateColorAndFilletDefaultColor() {
		mStrokeColor = mDefaultStrokeColor;
		mFillColor = mDefaultFillColor;
		setTextColor(mDefaultTextColor);

		if (mAnimType == 5) {
			mStateButtonUnSelectedTextColor = mStateButtonUnSelectedTextColorDef;
			mStateButtonSelectedTextColor = mStateButtonSelectedTextColorDef;
			mStateButtonUnSelectedColor = mStateButtonUnSelectedColorDef;
			mStateButtonSelectedColor = mStateButtonSelectedColorDef;
			initStateButton();
		}
	}

	@Override
	public void clickAnimAlphaUpdate(ValueAnimator downAnim) {
		if (mView instanceof Button) {
			// white text on a filled button animates the fill alpha instead of the view alpha
			if (mDrawType == 3 && mTextColor == Color.parseColor("#ffffff")) {
				mButtonAnimColorAlpha = (Float) downAnim.getAnimatedValue("alpha");
			} else {
				mView.setAlpha((Float) downAnim.getAnimatedValue("alpha"));
			}
		} else {
			mView.setAlpha((Float) downAnim.getAnimatedValue("alpha"));
		}
	}

	@Override
	public float clickAnimDownAlpha() {
		return 1.0f;
	}

}
