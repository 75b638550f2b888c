/*
 * Fills a card's text views, number views, buttons and image views from Group resource data, and
 * wires click handling from Template action data. Each bind method picks a language key and reads
 * the "col" and "p" values for it. The key is the product name, or "all" when platform is "mb". On
 * a platform other than "mb", a first value that is empty or missing is replaced by the "all"
 * entry. The returned flag only says whether the view and the data were both non-null, not whether
 * anything was shown. Click binding makes the card view the listener of the touched views.
 */
package com.baidu.brain.viewgenerator.util;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.brain.image.ImageLoader;
import com.baidu.brain.model.ActionData;
import com.baidu.brain.model.card.CardActionListener;
import com.baidu.brain.model.Group;
import com.baidu.brain.model.Template;
import com.baidu.brain.stat.ProductInfo;
import com.baidu.brain.viewgenerator.card.BaseCardView;

import java.util.Map;
import java.util.Set;

/**
 * 视图的生成和更新
 */
public class ResourceViewBinder {

    /**
     * 绑定文本到TextView
     *
     * @param resData  文本资源描述
     * @param textView TextView对象
     * @param platform 数据所支持的平台,mb
     * @return 是否绑定成功
     */
    public static boolean bindText(Group resData, TextView textView, String platform) {
        boolean ret = true;
        // Both inputs must be non-null; platform must be non-null as well, because equals is
        // called on it directly.
        if (textView != null && resData != null) {
            // The product name serves as the language key for lookups; the "mb" platform always
            // reads the "all" entry instead.
            String language = ProductInfo.instance.getProductName();
            if (platform.equals("mb")) {
                language = "all";
            }
            String fg = resData.lookupValue(language, "col");
            if (fg != null) {
                // Color.parseColor throws IllegalArgumentException for an unrecognised colour
                // string, and nothing here catches it, so a bad "col" value ends the call before
                // any text is set.
                textView.setTextColor(Color.parseColor(fg));
            }
            String content = resData.lookupValue(language, "p");
            if (content != null) {
                Logger.logInfo("resData type=" + resData.getGroupKey() + "" +
                        ", content = " + content +
                        ",language = " + language);
                // An empty string counts as no text for this language. On "mb" the view keeps its
                // old text; elsewhere the "all" value is set without a null check.
                if (!content.equals("")) {
                    textView.setText(content);
                } else {
                    //如果是Mb客户端，不应该进行语言获取的回滚
                    if (!platform.equals("mb")) {
                        String defaultLang = "all";
                        content = resData.lookupValue(defaultLang,
                                "p");
                        Logger.logInfo("Switch to default language = " + defaultLang +
                                ",content =" + content);
                        textView.setText(content);
                    }
                }
            } else {
                //content is  null
                if (!platform.equals("mb")) {
                    // A null value takes the same fallback to "all"; on "mb" nothing is set.
                    String defaultLang = "all";
                    Logger.logInfo("Switch to default language = " + defaultLang);
                    textView.setText(resData.lookupValue(defaultLang,
                            "p"));
                }
            }

        } else {
            Logger.logDebug("parseDateToTextView  error ");
            ret = false;
        }
        // For example, a non-"mb" call whose "p" values are all missing still returns true here.
        return ret;
    }

    /**
     * 绑定0到5之间的数值到TextView
     *
     * @param resData  数值资源描述
     * @param textView TextView对象
     * @param platform 数据所支持的平台,mb
     * @return 是否绑定成功
     */
    public static boolean bindNumber(Group resData, TextView textView, String platform) {
        boolean ret = true;
        if (textView != null && resData != null) {
            String language = ProductInfo.instance.getProductName();
            if (platform.equals("mb")) {
                language = "all";
            }
            String fg = resData.lookupValue(language, "col");
            if (fg != null) {
                textView.setTextColor(Color.parseColor(fg));
            }
            // Same language choice and colour step as bindText; only the text conversion differs.
            String content = resData.lookupValue(language, "p");
            if (content != null) {
                Logger.logInfo("resData type=" + resData.getGroupKey() + ""
                        + ", content = " + content +
                        ",language = " + language);
                if (!content.equals("")) {
                    try {
                        // The text is parsed as a float, clamped to 0..5 and shown through
                        // String.valueOf, so "4.5" shows "4.5", "3" shows "3.0", "7" shows "5.0"
                        // and "-2" shows "0.0".
                        textView.setText(
                                String.valueOf(MathUtils.clamp(Float.parseFloat(content), 0.0f,
                                        5.0f)));
                    } catch (NumberFormatException e) {
                        // Non-numeric text such as "abc" is only logged, and the view keeps
                        // whatever text it had.
                        Logger.logDebug(e.toString());
                    }
                } else {
                    //如果是Mb客户端，不应该进行语言获取的回滚
                    if (!platform.equals("mb")) {
                        String defaultLang = "all";
                        Logger.logInfo("Switch to default language = " + defaultLang);
                        content = resData.lookupValue(defaultLang,
                                "p");
                        // The fallback is checked for null before parsing, because
                        // Float.parseFloat(null) throws NullPointerException, which the
                        // NumberFormatException catch would not handle.
                        if (content != null) {
                            try {
                                textView.setText(String.valueOf(
                                        MathUtils.clamp(Float.parseFloat(content), 0.0f, 5.0f)));
                            } catch (NumberFormatException e) {
                                Logger.logDebug(e.toString());
                            }
                        }
                    }
                }
            } else {
                //content is  null
                if (!platform.equals("mb")) {
                    String defaultLang = "all";
                    Logger.logInfo("Switch to default language = " + defaultLang);
                    String lookValue = resData.lookupValue(defaultLang,
                            "p");
                    // The null branch repeats the same fallback: "all" value, null check, parse,
                    // clamp.
                    if (lookValue != null) {
                        try {
                            textView.setText(String.valueOf(MathUtils.clamp(Float.parseFloat
                                    (lookValue), 0.0f, 5.0f)));
                        } catch (NumberFormatException e) {
                            Logger.logDebug(e.toString());
                        }
                    }
                }
            }

        } else {
            Logger.logDebug("parseDateToTextView  error ");
            ret = false;
        }
        return ret;
    }

    /**
     * 设置Button的字体颜色和文本值
     *
     * @param resData  文本资源描述
     * @param button   Button对象
     * @param platform 数据所支持的平台,mb
     * @return 是否绑定成功
     */
    public static boolean bindButton(Group resData, Button button, String platform) {
        boolean ret = true;
        if (button != null && resData != null) {
            String language = ProductInfo.instance.getProductName();
            if (platform.equals("mb")) {
                language = "all";
            }
            // An unparseable colour string throws here, as in bindText.
            String fg = resData.lookupValue(language, "col");
            if (fg != null) {
                button.setTextColor(Color.parseColor(fg));
            }
            String content = resData.lookupValue(language, "p");
            if (content != null) {
                Logger.logInfo("resData type=" + resData.getGroupKey() + "" +
                                ", content = " + content +
                                ",language =" + language
                );
                if (!content.equals("")) {
                    button.setText(content);
                } else {
                    //如果是Mb客户端，不应该进行语言获取的回滚
                    if (!platform.equals("mb")) {
                        String defaultLang = "all";
                        content = resData.lookupValue(defaultLang,
                                "p");
                        Logger.logInfo("Switch to default language = " + defaultLang +
                                ",content =" + content);
                        // Empty text for this language falls back to the "all" value, which is set
                        // even when that lookup is null.
                        button.setText(content);
                    }
                }
            } else {
                //content is  null
                if (!platform.equals("mb")) {
                    String defaultLang = "all";
                    Logger.logInfo("Switch to default language = " + defaultLang);
                    content = resData.lookupValue(defaultLang,
                            "p");
                    // When the value is missing, the fallback is applied only if the "all" entry
                    // exists.
                    if (content != null) {
                        button.setText(content);
                    }
                }
                // This debug line runs for every missing value, on "mb" too, after any fallback.
                Logger.logDebug("content is  null");
            }

        } else {
            Logger.logInfo("parse ");
            // Either the button or the data was null.
            ret = false;
        }
        return ret;
    }

    /**
     * 将图片资源绑定到ImageView对象
     *
     * @param mCardView 卡片视图
     * @param resData   图片资源描述
     * @param imageView ImageView对象
     * @param platform  数据所支持的平台,mb
     * @return 是否绑定成功
     */
    public static boolean bindImage(BaseCardView mCardView, Group resData,
            ImageView imageView, String platform) {
        boolean ret = true;
        if (imageView != null && resData != null) {
            String language = ProductInfo.instance.getProductName();
            if (platform.equals("mb")) {
                //将语言设定为all,load圖片
                language = "all";
            }
            // No colour is read for images; the "p" entry holds the image URL for the chosen
            // language.
            String imageUrl = resData.lookupValue(language, "p");
            if (imageUrl != null) {
                Logger.logInfo("ResData type=" + resData.getGroupKey() +
                        " , url = " + imageUrl +
                        ",language =" + language);
                if (!imageUrl.equals("")) {
                    // Loading goes to the ImageLoader singleton for the view's context, with the
                    // card view passed along as the third argument.
                    ImageLoader.getInstance(imageView.getContext()).displayImage(
                            imageUrl, imageView, mCardView);
                } else {
                    //如果ImageUrl为"",则使用默认语言的ImageUrl
                    //如果是Mb客户端，不应该进行语言获取的回滚
                    if (!platform.equals("mb")) {
                        String defaultLang = "all";
                        imageUrl = resData.lookupValue(defaultLang,
                                "p");
                        Logger.logInfo("Switch to default language = " + defaultLang +
                                ",url =" + imageUrl);
                        // An empty URL for this language falls back to the "all" URL, which is
                        // passed to the loader without a null check.
                        ImageLoader.getInstance(imageView.getContext()).displayImage(
                                imageUrl,
                                imageView,
                                mCardView);
                    }
                }
            } else {
                //imageUrl is null
                if (!platform.equals("mb")) {
                    String defaultLang = "all";
                    imageUrl = resData.lookupValue(defaultLang,
                            "p");
                    Logger.logInfo("Switch to default language = " + defaultLang +
                            ",url = " + imageUrl);
                    // When the URL is missing, loading is attempted only if the "all" entry
                    // exists.
                    if (imageUrl != null) {
                        ImageLoader.getInstance(imageView.getContext()).displayImage(imageUrl,
                                imageView, mCardView);
                    }
                }
            }
        } else {
            Logger.logDebug("parseDateToImageView error ");
            ret = false;
        }
        return ret;
    }

    /**
     * 为某个视图，设置某个操作的点击
     *
     * @param mCardView   卡片
     * @param viewTag     视图对应的资源ID
     * @param metaData    元数据
     * @param touchedView 要点击的视图
     */
    public static void bindClickAction(BaseCardView mCardView, String viewTag, Map metaData,
            View touchedView) {
        // A null metadata map leaves the view's click state untouched.
        if (metaData != null) {
            //如果存在该ViewTag的数据
            if (metaData.containsKey(viewTag)) {
                // Values in the map must be ActionData, keyed by the resource ID given as viewTag.
                ActionData actionData = (ActionData) metaData.get(viewTag);
                //存在ActionType时注册点击,否则移除点击监听
                if (!actionData.getActionType().equals("NO_ACTION")) {
                    // The view's tag must be null or an ActionTag, or this cast throws
                    // ClassCastException; when a tag is present, the action type is copied onto it
                    // so it stays with the clicked view.
                    ActionTag actionTag = (ActionTag) touchedView.getTag();
                    if (actionTag != null) {
                        actionTag.actionType = actionData.getActionType();
                    }
                    //注册该视图的点击事件
                    touchedView.setClickable(true);
                    // The card view itself receives the click, so BaseCardView acts as the
                    // OnClickListener.
                    touchedView.setOnClickListener(mCardView);
                    Logger.logInfo("register listern " + touchedView
                            + ", actionType =" + actionData.getActionType());
                } else {
                    // hasOnClickListeners exists from API level 15; on older versions the listener
                    // is cleared unconditionally.
                    if (android.os.Build.VERSION.SDK_INT >= 15) {
                        if (touchedView.hasOnClickListeners()) {
                            touchedView.setOnClickListener(null);
                        }
                    } else {
                        touchedView.setOnClickListener(null);
                    }
                }
            } else {
                // With no entry for this tag, any existing listener is removed in the same way.
                if (android.os.Build.VERSION.SDK_INT >= 15) {
                    if (touchedView.hasOnClickListeners()) {
                        touchedView.setOnClickListener(null);
                    }
                } else {
                    touchedView.setOnClickListener(null);
                }
            }
        }
    }

    /**
     * 为卡片整体设置点击事件
     *
     * @param listener      卡片动作监听
     * @param mCardMetaData 卡片数据
     * @param cardView      卡片视图
     */
    public static void bindCardAction(CardActionListener listener, Template mCardMetaData,
            View cardView) {
        // A null template is logged and ignored; otherwise the template does the binding of
        // cardView to the listener.
        if (mCardMetaData == null) {
            Logger.logDebug("CardMetaData is null");
            return;
        }
        mCardMetaData.bindAction(cardView, listener);
        Logger.logInfo("register listern " + cardView);
    }

    public static void setViewPadding(View view, int pLeft, int pTop, int pRight, int pBottom) {
        // 不做任何处理
    }

    /**
     * 返回第一个有action的资源ID
     *
     * @param mCardMetaData 卡片数据
     * @return 资源ID
     */
    public static String findActionViewId(Template mCardMetaData) {
        // Expects a non-null template. Sections map resource IDs to ActionData, and the first
        // entry, in the map's iteration order, whose action type is not "NO_ACTION" is chosen.
        for (Map.Entry entry : (Set<Map.Entry>) mCardMetaData.getSections().entrySet()) {
            ActionData actionData = (ActionData) entry.getValue();
            if (!actionData.getActionType().equals("NO_ACTION")) {
                //符合要求的资源
                String actionViewId = (String) entry.getKey();
                Logger.logInfo("Register out view action resID =" + actionViewId);
                return actionViewId;
            }
        }
        // An empty string means no section carries an action.
        return "";
    }

}
