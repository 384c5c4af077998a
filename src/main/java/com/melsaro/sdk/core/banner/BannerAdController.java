/*
 * Loads, shows and periodically refreshes one banner ad inside a BannerAD container. The first
 * measure pass (onMeasureCall) prepares the controller, resolves the host activity and registers
 * lifecycle callbacks. show() or startAutoRefresh then leads to showAd, which inflates the
 * custom-render layout, picks a render mode, binds touch and visibility listeners and starts the
 * Glide image load. A successful image load runs resourceLoaded, which reports exposure, sizes the
 * layout, adds overlays and an entrance animation, and schedules the next refresh on a main-looper
 * Handler. The shared flags hasAdShown, isAdShowing, isRefreshScheduled and isActivityShowing gate
 * clicks, repeat shows, refresh posting and new requests.
 */
package com.melsaro.sdk.core.banner;

import android.animation.Animator;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bayes.sdk.R;
import com.bayes.sdk.basic.device.BYDisplay;
import com.bayes.sdk.basic.itf.BYAbsCallBack;
import com.bayes.sdk.basic.itf.BYBaseCallBack;
import com.bayes.sdk.basic.net.BYReqCallBack;
import com.bayes.sdk.basic.util.BYLog;
import com.bayes.sdk.basic.util.BYThreadUtil;
import com.bayes.sdk.basic.util.BYUtil;
import com.bayes.sdk.basic.widget.BYViewUtil;
import com.melsaro.sdk.core.AdActionHandler;
import com.melsaro.sdk.core.AdPreloader;
import com.melsaro.sdk.core.AdRenderHelper;
import com.melsaro.sdk.core.BaseAdController;
import com.melsaro.sdk.core.config.ADSize;
import com.melsaro.sdk.core.config.ActivityLifecycleAdapter;
import com.melsaro.sdk.core.config.ImageLoadListener;
import com.melsaro.sdk.core.model.AdModel;
import com.melsaro.sdk.core.model.AdType;
import com.melsaro.sdk.core.model.DownloadInfoConfig;
import com.melsaro.sdk.core.model.PreloadResource;
import com.melsaro.sdk.core.nativ.ImageHelper;
import com.melsaro.sdk.core.net.ConfigApi;
import com.melsaro.sdk.core.widget.DownloadInfoView;
import com.melsaro.sdk.core.widget.RoundConorImageView;
import com.melsaro.sdk.downloads.DownloadInfoRender;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;
import com.melsaro.sdk.util.ADError;
import com.melsaro.sdk.util.AdDataUtil;
import com.melsaro.sdk.util.AdUtil;
import com.melsaro.sdk.util.ResourceUrlUtil;
import com.melsaro.sdk.util.SdkLog;

import java.security.SecureRandom;

import org.json.JSONObject;

/**
 * Banner 广告的加载、展示与定时刷新控制
 */
public class BannerAdController extends BaseAdController {
    // 广告容器
    public BannerAD adContainer;
    /**
     * Within this class it is only cleared, in destroy.
     */
    public RelativeLayout containerLayout;
    /**
     * Receives the ad callbacks; destroy sets it to null, so any callback that fires later finds
     * no listener.
     */
    public BannerADListener adListener;
    /**
     * Handle to the entrance animation started in resourceLoaded; it is stopped when a refresh
     * fires and on destroy.
     */
    public YoYo.YoYoString refreshAnimator;
    /**
     * -99 means no interval has been chosen yet, and requestRefreshConfig only queries the server
     * while it still holds -99; any value of 0 or below makes scheduleRefresh do nothing.
     */
    public int refreshIntervalSec = -99;
    // 是否activity正在展示中
    public boolean isActivityShowing = true;
    // 广告是否曾展示过，
    public boolean hasAdShown = false;
    //广告是否展示中
    public boolean isAdShowing = false;
    //是否已设置刷新
    public boolean isRefreshScheduled = false;
    //定时刷新所用的 Handler，销毁时移除未执行的刷新
    private final Handler refreshHandler = new Handler(Looper.getMainLooper());
    /**
     * Set when the container had no parent at show time, so sizes could not be measured; the first
     * visible callback then runs calRenderMode and clears the flag.
     */
    public boolean needsRenderModeRecalc = false;
    /**
     * Stops renderAdapterBg from loading the background twice for one ad, since it runs both right
     * after the Glide request starts and again on load success; the refresh runnable resets it for
     * the next ad.
     */
    public boolean isAdapterBgRendered = false;
    //自构图布局，需要计算根容器宽度
    public int rootWidth = 0;
    /**
     * Root of the custom-render layout, inflated again on every showAd and then placed into
     * adContainer.
     */
    public View adapterView;
    /**
     * The rl_adapter_parent view inside adapterView; it hosts the ad mark, download info, action
     * button and close button, and it is the view that gets animated and scaled.
     */
    public RelativeLayout adapterParentLayout;
    //自构图模式下，展示主图的控件
    public RoundConorImageView adapterImgView;
    //自构图模式下，展示背景图的控件
    public RoundConorImageView adapterBgView;
    /**
     * Prefix for every log line written by this controller.
     */
    public String logTag = "[BannerAD] ";
    //标识是否完成测量
    public boolean hasMeasured = false;

    /**
     * Context and position id go to the base controller; the type is fixed to BANNER so shared
     * code treats the ad as a banner.
     */
    public BannerAdController(Context ctx, String posId, BannerAD adContainer, BannerADListener adListener) {
        super(ctx, posId);
        this.adContainer = adContainer;
        this.adListener = adListener;
        this.adType = AdType.BANNER;
    }

    //================================================广告的基本加载流程===========================================================


    // 展示广告
    private void showAd() {

        // The steps run in a fixed order: validate, inflate, attach, pick a render mode, bind
        // events, load the image. Any failure is reported through notifyError, which also stops
        // the base timer.
        try {
            //记录展示开始时间
            if (getStatistics() != null) {
                // Exposure timing is measured from this timestamp.
                getStatistics().showTime = System.currentTimeMillis();
            }
            //校验广告，不通过则不执行后续展示
            ADError err = AdActionHandler.checkAd(this, adModel, 4);
            // A non-null result means the ad failed validation, so nothing is attached.
            if (err != null) {
                notifyError(err);
                return;
            }
            //准备自构图展示内容
            if (!prepareAdapterView()) {
                return;
            }
            //广告展示
            if (null != adContainer) {
                // Clears the previous ad. adapterView is detached from any old parent first
                // because addView throws when the child already has a parent.
                adContainer.removeAllViews();
                AdUtil.removeFromParent(adapterView);
                adContainer.addView(adapterView);
                // With no parent yet, the parent width is unknown, so calRenderMode is deferred to
                // the visibility callback in initAdEvent.
                if (adContainer.getParent() == null) {
                    needsRenderModeRecalc = true;
                }
            }

            if (!needsRenderModeRecalc) {
                calRenderMode();
            }

            // Event binding runs before the image load so the visibility listener is in place when
            // the view appears. loadAdImage then sets adapterImgView, which resizeMaterialLayout
            // needs after the load succeeds. isAdShowing is set at once, before the image arrives,
            // so show() rejects a second call made while loading.
            initAdEvent();


            //加载图片
            loadAdImage();

            //广告展示中标志
            isAdShowing = true;
        } catch (Throwable e) {
            e.printStackTrace();
            try {
                // Error 316 carries the full stack trace, and the container is emptied so a
                // half-built ad is not left on screen.
                notifyError(new ADError(316, "try catch Throwable:" + android.util.Log.getStackTraceString(e)));
                if (null != adContainer)
                    adContainer.removeAllViews();
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Returns false after reporting 321 when inflation gives null, or 316 when it throws; showAd
     * stops in either case.
     */
    private boolean prepareAdapterView() {
        try {
            adapterView = AdRenderHelper.inflateAdapterView(this);
            if (adapterView == null) {
                notifyError(new ADError(321, "自构图布局为空"));
                return false;
            }
            adapterParentLayout = adapterView.findViewById(R.id.rl_adapter_parent);
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            notifyError(new ADError(316, "preparedAdapterView 异常"));
        }
        return false;

    }

    //自构图布局的大小，图片样式等处理，收到广告后，回来的高宽才是真实的广告，因此要根据回来的广告进行校正
    private void resizeMaterialLayout() {
        // Starts from the full show size with top alignment and no padding, and adjusts it only
        // for render modes 2, 3 and 5. Modes 1 and -1 keep the full root size. The imageHeight > 0
        // check keeps the ratio division away from zero.
        try {
            int rootW = getShowWidthPx();
            int rootH = getShowHeightPx();
            int imgW = rootW;//图片宽度
            int imgH = rootH;//图片高度
            int rule = RelativeLayout.ALIGN_PARENT_TOP;
            int paddingValue = 0;

            boolean needPadding = false;
            try {
                if (adModel != null && adModel.imageHeight > 0) {
                    final float picRatio = (float) adModel.imageWidth / (float) adModel.imageHeight;
                    switch (adModel.renderMode) {

                        // Example: rootW 1080 and a 600x300 image give ratio 2.0, so the material
                        // becomes 1080x540, centered.
                        case 2:
                            //宽度固定，高度按图片宽高比推算
                            SdkLog.debug(logTag + "   自适应构图-p");
                            imgW = rootW;
                            imgH = (int) (imgW / picRatio);
                            rule = RelativeLayout.CENTER_IN_PARENT;
                            break;
                        // Example: rootH 270 and ratio 2.0 give a 540x270 material, centered.
                        case 3:
                            //高度固定，宽度按图片宽高比推算
                            SdkLog.debug(logTag + "自适应构图-l");
                            imgH = rootH;
                            imgW = (int) (imgH * picRatio);
                            rule = RelativeLayout.CENTER_IN_PARENT;
                            break;
                        case 5:
                            SdkLog.debug(logTag + "   1：1 构图");
                            //取父容器短边的60%使用
                            imgH = Math.min(rootW, rootH) * 60 / 100;
                            // Example: root 1080x300 gives imgH 300*60/100 = 180; a 1:1 image then
                            // gives 180x180, centered, with 6dp padding and a framed background.
                            imgW = (int) (imgH * picRatio);
                            rule = RelativeLayout.CENTER_IN_PARENT;
                            needPadding = true;
                            try {
                                paddingValue = BYDisplay.dp2px(6);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                            break;


                    }
                }
            } catch (Throwable e) {
                // If the ratio math throws, everything falls back to the full root size with top
                // alignment.
                e.printStackTrace();
                imgW = rootW;
                imgH = rootH;
                rule = RelativeLayout.ALIGN_PARENT_TOP;
                paddingValue = 0;
            }
            // The computed size and rule go onto the main image view, and the root size is then
            // passed to AdUtil.scaleView for the parent layout.
            SdkLog.debug(logTag + " resizeMaterialLayout ,rootW = " + rootW + "， rootH = " + rootH + " , materialW = " + imgW + " , materialH = " + imgH);

            //通过代码的方式调整自构图容器，即img所属容器的样式
            resetMaterialViewSize(adapterImgView, imgW, imgH, rule, needPadding, paddingValue);
            //调整缩放模式
            AdUtil.scaleView(adapterParentLayout, rootW, rootH, true);
        } catch (Throwable e) {
            e.printStackTrace();
        }


    }

    //调整自构图容器中主图控件的大小、位置及内边距
    private void resetMaterialViewSize(View v, int w, int h, int rule, boolean needPadding, int paddingValue) {
        // New RelativeLayout params replace the old ones, so rules from the XML layout are dropped
        // and only the given rule applies. Margins are zeroed. Padding is set even when it is 0,
        // which clears any earlier padding, and the background is changed only in the 1:1 case.
        try {
            final ViewGroup.LayoutParams lp = v.getLayoutParams();
            RelativeLayout.LayoutParams relLp = new RelativeLayout.LayoutParams(new ViewGroup.MarginLayoutParams(lp));
            relLp.width = w;
            relLp.height = h;
            relLp.setMargins(0, 0, 0, 0);
            relLp.addRule(rule);
            v.setLayoutParams(relLp);
            v.setPadding(paddingValue, paddingValue, paddingValue, paddingValue);
            if (needPadding) {
                v.setBackgroundResource(R.drawable.mery_rectangle_small_c);

            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    //renderAdapterBg 只在自适应渲染模式下执行，背景布局渲染
    private synchronized void renderAdapterBg() {
        // Synchronized so the check-then-set on isAdapterBgRendered cannot run twice at once. The
        // flag is set only after a load is issued, so a call skipped because the mode was not yet
        // adaptive can still render later.
        try {
            SdkLog.debug(logTag + "renderAdapterBG，start  ");
            if (!isAdapterRenderMode()) {
                SdkLog.debug(logTag + "renderAdapterBG， not adapterRenderMode  ，skip  ");
                return;
            }
            if (isAdapterBgRendered) {
                SdkLog.debug(logTag + "renderAdapterBG， repeat call，skip  ");
                return;
            }
            adapterBgView = adapterView.findViewById(R.id.iv_adapter_bg);
            // Uses the same first image URL as the main image, resolved through the preloader.
            String url = ResourceUrlUtil.getUrl(BYUtil.getCtx(), new PreloadResource(adModel.imageUrls.get(0), preloader));
            ImageHelper.loadBackground(BYUtil.getCtx(), url, adapterBgView, null, adModel);
            isAdapterBgRendered = true;
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    //自构图布局及其他类型，图片加载
    private void loadAdImage() {
        // A missing list, an empty list or a null first URL is reported as error 301, and nothing
        // is loaded.
        try {
            if (null == adModel.imageUrls || adModel.imageUrls.size() == 0 || adModel.imageUrls.get(0) == null) {
                SdkLog.error(logTag + "广告图片内容不存在");
                notifyError(new ADError(301, "img ad is mull"));
                return;
            }

            // Must be found here because resizeMaterialLayout, run from resourceLoaded, sizes this
            // view.
            adapterImgView = adapterView.findViewById(R.id.iv_adapter_img);
            String url = ResourceUrlUtil.getUrl(getContext(), new PreloadResource(adModel.imageUrls.get(0), preloader));

            ImageLoadListener imageListener = new ImageLoadListener(adListener) {
                @Override
                public boolean onLoaded(Drawable drawable) {

                    // The exposure and layout work happens only once the image is really loaded;
                    // renderAdapterBg is called again here because the render mode may have been
                    // set after the first call.
                    resourceLoaded();
                    renderAdapterBg();
                    return false;
                }

                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                            Target<Drawable> target, boolean isFirstResource) {
                    try {
                        String errStr = e == null ? "" : e.getMessage();
                        ADError err = new ADError(301, "glide err , detail :" + errStr);
                        // 如果失败，直接将广告容器内的视图移除
                        notifyError(err);
                        if (adContainer != null) {
                            adContainer.removeAllViews();
                        }
                    } catch (Throwable ex) {
                        ex.printStackTrace();
                    }
                    // Before delegating to the base listener, the failure is reported and the
                    // container emptied, so a blank banner is not left in place.
                    return super.onLoadFailed(e, model, target, isFirstResource);
                }
            };
            // The listener hooks this request into the controller: success drives resourceLoaded,
            // failure drives the error path.
            Glide.with(BYUtil.getCtx()).load(url).listener(imageListener).into(adapterImgView);
            //渲染背景布局
            renderAdapterBg();

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    //自构图布局，需要进行简单的事件监听设置
    private void initAdEvent() {
        // The handler gets the container for its own click wiring. A whole-area touch listener is
        // added only when the ad is not in button-click mode; in button-click mode only the button
        // added by addActionButton reports clicks.
        try {


            //容器点击事件
            if (adHandler != null) {
                adHandler.bindAdView(adContainer);
            }
            boolean buttonClick = AdUtil.isButtonClickMode(adModel);
            SdkLog.debug(logTag + "initAdEvent ,isButtonClickMode = " + buttonClick);
            if (!buttonClick) {
                adContainer.setClickable(true);
                adContainer.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Clicks count only after resourceLoaded has marked the ad as shown. The
                        // listener returns false in both branches, so the touch is never consumed
                        // and the view's own handling goes on.
                        if (hasAdShown) {

                            // fromAction 0 marks a container touch; the area key is 3 when AdUtil
                            // reports whole-area clicks and 2 otherwise.
                            if (clickParams != null) {
                                clickParams.put("fromAction", 0);
                                clickParams.put("mercury_click_area_key", AdUtil.isWholeAreaClick(adModel) ? 3 : 2);
                            }
                            if (adHandler != null) {
                                adHandler.handleClick(clickParams, event, adModel, v, adListener);
                            }
                            return false;
                        } else {
                            SdkLog.warn(logTag + "广告未曝光，不可触发点击");
                            return false;
                        }

                    }
                });
            }
            //计算view是否展示情况
            new BYViewUtil().onVisibilityChange(adContainer, new BYViewUtil.VisChangeListener() {
                @Override
                public void onChange(View itemView, boolean isShowing) {
                    try {

                        // isActivityShowing follows visibility only while the ad is alive and has
                        // data; the sizing and refresh steps below run either way.
                        if (!isDestroyed && null != adModel) {
                            SdkLog.debug(logTag + "onVisibilityChange ,isVisible = " + isShowing);
                            //判断当前activity是否在运行状态
                            isActivityShowing = isShowing;
                        }
                        if (isShowing) {


                            // Width, render mode and refresh are handled here because only a
                            // visible, attached view has a usable parent width.
                            updateRootSize();
                            // Runs the deferred render-mode pass once, for the case where showAd
                            // ran before the container had a parent.
                            if (needsRenderModeRecalc) {
                                SdkLog.debug(logTag + "onVisibilityChange try calRenderMode again");
                                calRenderMode();
                                needsRenderModeRecalc = false;
                            }
                            //定时刷新
                            scheduleRefresh();


                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }


    private void updateRootSize() {
        // Computes the parent's content width once; later calls return at once when it is already
        // positive.
        try {
            SdkLog.debug(logTag + "【updateRootSize】 start ，  rootW =" + rootWidth);
            if (rootWidth > 0) {
                return;
            }
            final View parent = (View) adContainer.getParent();
            if (null != parent) {
                // A width of 0 means layout has not happened yet; rootWidth stays 0 and the next
                // visible callback tries again.
                if (parent.getWidth() <= 0) {
                    SdkLog.debug(logTag + "【updateRootSize】未获取到容器宽度 ");
                    return;
                }
                rootWidth = parent.getWidth();
                SdkLog.debug(logTag + "【updateRootSize】使用父容器宽度 ， rootW = " + rootWidth);


                // Example: parent width 1080 with 24px left and right padding gives rootWidth
                // 1032.
                int pl = parent.getPaddingLeft();
                int pr = parent.getPaddingRight();
                SdkLog.debug(logTag + "【updateRootSize】容器宽度padding值, pl = " + pl + " , pr = " + pr);


                if (pl > 0) {
                    rootWidth -= pl;
                }
                if (pr > 0) {
                    rootWidth -= pr;
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }


    }

    private int getShowWidthPx() {
        // Picks the first usable source in order: the developer size from setFixedSize (dp
        // converted to px), then the measured rootWidth, then the screen width. The result is
        // therefore positive whenever the screen width is.
        int mMaterialW = 0;
        try {
            //如果开发者设置了广告大小
            if (adSize != null && adSize.getWidth() > 0) {
                mMaterialW = BYDisplay.dp2px(adSize.getWidth());
                BYLog.dev(logTag + "使用开发者设置的宽度");
            } else {
                //如果未设置，则使用rootW
                if (rootWidth > 0) {
                    mMaterialW = rootWidth;
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }

        try {
            if (mMaterialW <= 0) {
                mMaterialW = BYDisplay.getScreenWPx();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        BYLog.dev(logTag + " getShowPxW : " + mMaterialW);
        return mMaterialW;
    }


    private int getShowHeightPx() {
        // Picks the first usable source in order: the developer height, then the height sent with
        // the ad (in dp), then 15% of the screen height.
        int mMaterialH = 0;
        try {
            if (adSize != null && adSize.getHeight() > 0) {


                mMaterialH = BYDisplay.dp2px(adSize.getHeight());
                BYLog.dev(logTag + "使用开发者设置的高度");

            } else {
                if (adModel != null && adModel.adHeight > 0) {
                    SdkLog.info(logTag + "使用后台下发得的高度");

                    mMaterialH = BYDisplay.dp2px(adModel.adHeight);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        try {
            if (mMaterialH <= 0) {
                // Example: a screen height of 2400px gives a fallback of 360px.
                mMaterialH = (int) (BYDisplay.getScreenHPx() * 0.15);
                BYLog.dev(logTag + "使用打底的高度");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        BYLog.dev(logTag + " getShowPxH : " + mMaterialH);
        return mMaterialH;
    }

    private boolean isAdapterRenderMode() {
        // True for modes 2, 3 and 5, false for 1 and -1. A null adModel throws inside the try and
        // yields false. Mode 5 returns early and skips the log.
        boolean adapterRenderMode = false;
        try {
            if (adModel.renderMode == 5) {
                return true;
            }
            if (adModel.renderMode == 2 || adModel.renderMode == 3) {
                adapterRenderMode = true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        SdkLog.debug(logTag + "isAdapterRenderMode :" + adapterRenderMode);
        return adapterRenderMode;

    }

    private synchronized void scheduleRefresh() {
        // Synchronized so checking and setting isRefreshScheduled stays atomic. Only one refresh
        // is ever pending: the flag stays true until the runnable runs, so repeated visibility
        // callbacks and resourceLoaded calls do not stack posts.
        try {
            if (isServerBidding) {
                SdkLog.error(logTag + "serverBidding 模式下，banner禁用自动刷新");
                return;
            }
            //未设置刷新
            if (this.refreshIntervalSec <= 0) {
                // Covers both the unset value -99 and an interval of 0 from the server.
                SdkLog.error(logTag + "未设置定时刷新");
                return;
            }
            //已被销毁
            if (isDestroyed) {
                SdkLog.error(logTag + "广告已销毁，不执行定时刷新");
                return;
            }
            //已经执行刷新流程
            if (isRefreshScheduled) {
                // A refresh is already pending, so nothing more is posted.
                SdkLog.error(logTag + "刷新已执行，不再重复执行");
                return;
            }
            SdkLog.info(logTag + "定时刷新生效，刷新时间间隔为：" + this.refreshIntervalSec + "秒");
            // Example: an interval of 30 posts the runnable 30000ms later on the main looper. The
            // delay is in milliseconds, so the seconds value is multiplied as a long.
            refreshHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The flags are cleared and a fresh action handler is built before loadAD,
                        // so the next ad starts with clean exposure and click state and a later
                        // show can schedule again.
                        isRefreshScheduled = false;
                        isAdapterBgRendered = false;

                        adHandler = new AdActionHandler(getContext(), BannerAdController.this);
                        resetState();
                        //刷新流量指标
                        if (isActivityShowing) {
                            // Statistics restart only while the host is in the foreground; when it
                            // is hidden, the old figures are kept.
                            getStatistics().reset();
                            getStatistics().appId = appId;
                            getStatistics().posId = posId;
                            getStatistics().requestTime = System.currentTimeMillis();
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    try {
                        // While the host is paused, the flags stay as they are and requestAd drops
                        // the request, so no new ad replaces the current one.
                        loadAD();
                        if (isActivityShowing) {
                            hasAdShown = false;
                            isAdShowing = false;
                        }
                        // Stops the entrance animation of the outgoing ad.
                        if (null != refreshAnimator) {
                            refreshAnimator.stop();
                        }

                    } catch (Throwable e) {
                        e.printStackTrace();
                    }

                }
            }, this.refreshIntervalSec * 1000L);
            // Set only after postDelayed succeeds, so an exception before it leaves refresh
            // schedulable.
            isRefreshScheduled = true;
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }


    private void calRenderMode() {
        // Mode 5 (1:1) is checked first and wins over any ratio test.
        try {
            //1:1优先级最高
            if (AdRenderHelper.isSmallCMode(adModel)) {
                adModel.renderMode = 5;
                SdkLog.debug(logTag + " calRenderMode 1:1 RENDER_MODE_SMALL_C");
                return;
            }
            int w = getShowWidthPx();
            int h = getShowHeightPx();

            // Example: a difference of 0.35 gives mode 3, -0.35 gives mode 2, and 0.1 gives mode
            // 1.
            float res = AdRenderHelper.calRatioDiff(adModel, w, h);
            // -99 is the helper's signal that no ratio could be computed, and it maps to mode -1,
            // which keeps the full root size.
            if (res == -99) {
                adModel.renderMode = -1;
            } else {
                if (res > 0.2f) {
                    adModel.renderMode = 3;
                } else if (res < -0.2f) {
                    adModel.renderMode = 2;
                } else {
                    adModel.renderMode = 1;
                }
            }
            SdkLog.debug(logTag + " calRenderMode result : " + adModel.renderMode);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    private void registerLifecycle() {
        try {
            //注册activity生命周期监听
            if (null == lifecycleCallbacks) {
                // Built once and reused. Each callback compares with the current hostActivity
                // field, so a later updateActivity changes which activity is tracked.
                lifecycleCallbacks = new ActivityLifecycleAdapter() {
                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                        super.onActivityCreated(activity, savedInstanceState);
                        // Created and resumed mark the host as showing, paused marks it hidden;
                        // requestAd and the refresh runnable use this flag.
                        if (activity == hostActivity) {
                            isActivityShowing = true;
                        }


                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                        super.onActivityResumed(activity);
                        if (activity == hostActivity) {
                            isActivityShowing = true;
                        }
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                        super.onActivityPaused(activity);
                        if (activity == hostActivity) {
                            isActivityShowing = false;
                        }
                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                        super.onActivityDestroyed(activity);
                        // When the host activity is destroyed, the banner is destroyed with it,
                        // which removes pending refreshes.
                        if (activity == hostActivity) {
                            BannerAdController.this.destroy();
                        }
                    }
                };
            }

            Application app = AdUtil.getApplication(hostActivity);
            if (app != null) {
                // Unregistering first means repeated calls leave a single registration, because
                // registering the same callbacks twice would deliver each event twice.
                app.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
                app.registerActivityLifecycleCallbacks(lifecycleCallbacks);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void resourceLoaded() {
        try {
            //初始的activity可能在回调的时候已经被销毁
            if (AdUtil.isActivityDestroyed(hostActivity)) {
                // The image can finish after the activity is gone, so showing stops with error
                // 314.
                SdkLog.error("resourceLoaded 检测到activity已被销毁，跳过展示。");
                notifyError(new ADError(314, "resourceLoaded 检测到activity已被销毁，跳过展示。"));
                return;
            }
            //定时刷新
            scheduleRefresh();

            // Exposure is reported before the overlays are built. The close button calls
            // onADClosed and then destroy. hasAdShown is set last, so touches are accepted only
            // once setup is complete.
            isAdShowing = true;
            if (adHandler != null) {
                adHandler.handleExposure(this, adModel, adListener, null);
            }
            resizeMaterialLayout();
            addAdMark(adapterParentLayout);
            //下载六要素信息
            setupDownloadInfo();
            //操作按钮
            addActionButton();
            //展示关闭按钮
            if (adHandler != null) {
                adHandler.addCloseButton(adapterParentLayout, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (adListener != null) {
                            adListener.onADClosed();
                        }
                        destroy();
                    }
                }, 1);
            }
            //随机选取展示动画
            int animNumbers = Techniques.values().length;
            int randomPos;
            try {
                // nextInt returns 0 to count-1, so any Techniques value can be picked; if this
                // generator is unavailable, index 1 is used.
                SecureRandom r = SecureRandom.getInstance("SHA1PRNG");
                randomPos = r.nextInt(animNumbers);
            } catch (Throwable e) {
                e.printStackTrace();
                randomPos = 1;
            }
            SdkLog.verbose("[randomAnim] randomPos = " + randomPos);
            // A 700ms animation plays on the parent layout and is kept in refreshAnimator so a
            // refresh or destroy can stop it.
            final Techniques technique = Techniques.values()[randomPos];
            final View animView = adapterParentLayout;
            refreshAnimator = YoYo.with(technique)
                    .duration(700L).onEnd(new YoYo.AnimatorCallback() {
                        @Override
                        public void call(Animator animator) {
                            // 退场类动画会停在不可见或移出的位置，结束后复位，保证广告完整可见
                            technique.getAnimator().reset(animView);
                        }
                    }).playOn(adapterParentLayout);

            //标记已展示
            hasAdShown = true;
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    //展示下载六要素信息，并处理其点击
    private void setupDownloadInfo() {
        try {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int margin = BYDisplay.dp2px(3);
            // Wrap-content, top-aligned, 3dp margins, with 38dp kept free on the right side.
            params.setMargins(margin, margin, BYDisplay.dp2px(38), margin);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            DownloadInfoConfig config = new DownloadInfoConfig();
            config.parentView = adapterParentLayout;
            config.layoutParams = params;
            // Only logs; the click itself is reported from touchListener.
            config.clickCallback = new BYAbsCallBack<Integer>() {
                @Override
                public void invoke(Integer integer) {
                    SdkLog.debug(logTag + " 点击了下载六要素");
                }
            };
            config.touchListener = new DownloadInfoView.OnInfoTouchListener() {
                @Override
                public void onTouch(View view, MotionEvent event) {
                    try {
                        // In button-click mode only the action button reports clicks, so touches
                        // on this info view are ignored.
                        if (AdUtil.isButtonClickMode(adModel)) {
                            SdkLog.debug(logTag + "区域点击时不支持触发《六要素》点击事件");
                            return;
                        }
                        // fromAction 2 and area key 99 mark a touch on the download info view.
                        if (clickParams != null) {
                            clickParams.put("fromAction", 2);
                            clickParams.put("mercury_click_area_key", 99);
                        }
                        if (adHandler != null) {
                            adHandler.handleClick(clickParams, event, adModel, view, adListener);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            };
            DownloadInfoRender.render(adModel, config);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    //下载类或按钮点击模式的广告，在右下角添加操作按钮
    private void addActionButton() {
        // The button is added only for download ads or in button-click mode, at the bottom right
        // with a height of 30dp and margins of 5dp right and 22dp bottom.
        try {
            final boolean isDownload = AdActionHandler.isDownloadAd(adModel);
            boolean buttonClick = AdUtil.isButtonClickMode(adModel);
            if (isDownload || buttonClick) {
                Button button = new Button(getContext());
                button.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Same exposure gate as the container; false is returned so the button
                        // still gets its normal touch handling.
                        if (!hasAdShown) {
                            SdkLog.warn(logTag + "广告未曝光，不可触发点击");
                            return false;
                        }
                        if (clickParams != null) {
                            // fromAction 4 for download ads and 2 otherwise; area key 1 marks the
                            // button.
                            clickParams.put("fromAction", isDownload ? 4 : 2);
                            clickParams.put("mercury_click_area_key", 1);
                        }
                        if (adHandler != null) {
                            adHandler.handleClick(clickParams, event, adModel, v, adListener);
                        }
                        return false;
                    }
                });
                button.setTextColor(ContextCompat.getColor(getContext(), R.color.mery_white));
                button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.0F);
                button.setText(isDownload ? "下载安装" : "查看详情");
                button.setGravity(Gravity.CENTER);
                AdActionHandler.setBackground(button,
                        ContextCompat.getDrawable(getContext(), R.drawable.mery_rectangle_blue_trans_bg));
                int paddingH = BYDisplay.dp2px(13);
                int paddingV = BYDisplay.dp2px(0);
                button.setPadding(paddingH, paddingV, paddingH, paddingV);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, BYDisplay.dp2px(30));
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.setMargins(0, 0, BYDisplay.dp2px(5), BYDisplay.dp2px(22));
                adapterParentLayout.addView(button, params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void notifyError(ADError err) {
        // The base timer is stopped before the error goes out, so no timeout can fire after an
        // error has been reported.
        try {
            stopTimer();
            AdActionHandler.notifyError(this, adListener, err);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    public void requestRefreshConfig() {
        // Runs only while the value is still -99, that is, set neither by setRefreshInterval nor
        // by an earlier response.
        if (refreshIntervalSec != -99) {
            SdkLog.info(logTag + " 已设置过刷新时间：" + refreshIntervalSec);
            return;
        }
        ConfigApi.requestConfig(posId, new BYReqCallBack() {
            @Override
            public void onSuccess(String resEntity) {
                try {
                    JSONObject json = new JSONObject(resEntity);
                    // A missing or negative value leaves the interval unchanged, so it may stay
                    // -99 and a later call queries again. 0 is stored and turns refresh off.
                    // Server values are not clamped the way setRefreshInterval clamps them.
                    int time = json.optInt("banner_refresh_interval", -1);
                    SdkLog.debug(logTag + " 收到了接口返回的刷新配置：" + time + " ， hasADShown = " + hasAdShown);
                    // If the ad is already on screen, refresh is scheduled now, because earlier
                    // scheduleRefresh calls returned while no interval was set.
                    if (time >= 0) {
                        refreshIntervalSec = time;
                    }
                    //如果此时广告已展示，再进行刷新控制
                    if (hasAdShown)
                        scheduleRefresh();
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }

            }

            // A failed request leaves the interval at -99, so refresh stays off until a later call
            // succeeds.
            @Override
            public void onFailed(int errorCode, String errorReason) {

            }
        });
    }

    public void setRefreshInterval(final int interval) {
        // Clamps positive values into 10..120 seconds: 5 becomes 10, 300 becomes 120, 45 stays 45.
        // Values of 0 or below are stored as given and turn refresh off; any value other than -99
        // also stops requestRefreshConfig from querying the server.
        if (interval < 10 && interval > 0) {
            refreshIntervalSec = 10;
        } else if (interval > 120) {
            refreshIntervalSec = 120;
        } else {
            refreshIntervalSec = interval;
        }
    }

    public void startAutoRefresh() {
        // With showAfterLoad true, onAdReceived calls showAd directly; the server interval is
        // fetched at the same time.
        this.showAfterLoad = true;
        loadAD();
        requestRefreshConfig();
    }

    public void stopAutoRefresh() {
        // With showAfterLoad false, onAdReceived only notifies the listener and may start a
        // preloader; the ad is shown when show() is called.
        this.showAfterLoad = false;
        loadAD();
        requestRefreshConfig();
    }

    public void show() {
        // Rejects a destroyed controller (314), an ad still showing (313) and an ad already shown
        // (313). A shown ad must be replaced by a new load before show() works again.
        try {
            if (isDestroyed) {
                AdUtil.showDebugTip("当前广告已被销毁，无法展示。");
                SdkLog.error("当前广告已被销毁，无法展示。");
                notifyError(new ADError(314, "当前广告已被销毁，无法展示。"));
                return;
            }
            if (isAdShowing) {
                // 如果正在展示中，不允许重复展示
                SdkLog.error("当前广告正在展示中，无法重复展示");
                notifyError(new ADError(313, "当前广告正在展示中，无法重复展示"));
                return;
            }
            if (hasAdShown) {
                // 如果曾经展示过，不允许重复展示
                SdkLog.error("同一条广告不允许多次展示，请再次拉取后展示");
                notifyError(new ADError(313, "同一条广告不允许多次展示，请再次拉取后展示"));
                return;
            }

            // Validity is checked first, then the resources get up to 1500ms, then showAd runs on
            // the main thread because it changes views.
            verifyValidThen(new BYBaseCallBack() {
                @Override
                public void call() {
                    AdRenderHelper.waitForResource(adModel, 1500L, new BYBaseCallBack() {
                        @Override
                        public void call() {
                            BYThreadUtil.switchMainThread(new BYBaseCallBack() {
                                @Override
                                public void call() {
                                    showAd();
                                }
                            });

                        }
                    });
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void updateActivity() {
        // Resolves the activity from the container's current parent and keeps the old hostActivity
        // when none is found.
        try {
            View parent = (View) adContainer.getParent();
            SdkLog.debug(logTag + "updateActivity , oriActivity = " + hostActivity + " , adViewParent = " + parent);

            Activity realActivity = AdUtil.getActivity(parent);
            // The action handler receives the same activity so both objects use one host.
            if (realActivity != null) {
                hostActivity = realActivity;
                if (adHandler != null) {
                    adHandler.updateActivity(realActivity);
                }
                SdkLog.debug(logTag + "updateActivity , result = " + hostActivity);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The size is in dp; getShowWidthPx and getShowHeightPx prefer it over every other source.
     */
    public void setFixedSize(ADSize size) {
        this.adSize = size;
    }

    @Override
    public void onAdReceived(AdModel adData) {
        // A preloader is started only when the ad needs one and will not be shown immediately; its
        // result callback is ignored.
        try {

            AdDataUtil.check(adData);
            if (adData.needPreload && !showAfterLoad) {
                preloader = new AdPreloader(this, adData, new BYAbsCallBack<Integer>() {
                    @Override
                    public void invoke(Integer integer) {

                    }
                });
                preloader.start();
            }

            AdRenderHelper.prepareResource(getContext(), adModel);
            // The listener is notified on the main thread, and showAd runs there at once when
            // showAfterLoad is set.
            BYThreadUtil.switchMainThread(new BYBaseCallBack() {
                @Override
                public void call() {
                    if (adListener != null) {
                        adListener.onADReceived();
                    }
                    if (showAfterLoad) {
                        showAd();
                    }
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    @Override
    public void requestAd(int errCode) {
        try {
            SdkLog.info(logTag + "isActivityShowing = " + isActivityShowing);
            if (isActivityShowing) {
                super.requestAd(errCode);
            } else {
                SdkLog.info(logTag + "页面后台运行中，不再请求广告");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    public void onMeasureCall(int viewWidth, int viewHeight) {

        SdkLog.debug(logTag + "onMeasureCall ：" +
                " width = " + viewWidth + " ，" +
                " height = " + viewHeight);
        if (hasMeasured) {
            return;
        }
        prepare();
        updateActivity();
        registerLifecycle();
        hasMeasured = true;
    }

    @Override
    public void onRequestError(ADError adError) {
        // The error reaches the listener only when an action handler exists.
        if (adHandler != null) {
            AdActionHandler.callbackError(adError, adListener);
        }
    }

    @Override
    public void destroy() {


        // Drops the listener and views, stops the animation, removes any pending refresh and
        // unregisters the lifecycle callbacks. super.destroy runs in finally, so it runs even if
        // this cleanup throws.
        try {
            if (adListener != null) {
                adListener = null;
            }
            if (adContainer != null) {
                adContainer.removeAllViews();
                adContainer = null;
            }
            if (containerLayout != null) {
                containerLayout = null;
            }
            if (lifecycleCallbacks != null) {
                lifecycleCallbacks.host = null;
            }

            if (refreshAnimator != null) {
                refreshAnimator.stop();
            }
            // A null token removes every pending post on this handler; only refresh runnables are
            // posted to it, so a destroyed banner never reloads.
            refreshHandler.removeCallbacksAndMessages(null);
            //完全注销生命周期回调
            Application app = AdUtil.getApplication(hostActivity);
            // The application is looked up through hostActivity, which is still set at this point.
            if (app != null) {
                app.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            }
            if (lifecycleCallbacks != null) {
                lifecycleCallbacks.host = null;
            }
        } catch (Throwable e1) {
            e1.printStackTrace();
        } finally {
            super.destroy();
        }

    }
}
