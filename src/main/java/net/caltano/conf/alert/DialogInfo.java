/*
 * Describes a dialog built from JSON or from code: its title, message, image, button labels, and
 * the URIs to run on ok, cancel and dismiss. Many JSON keys differ from the field names, for
 * example ok and onOk set posLabel and posIntent, while cancel and onCancel set the negative pair.
 * resolveIntent picks the URI the positive button should actually run. The times, id, score, tips
 * and validate keys are accepted and their values dropped.
 */
package net.caltano.conf.alert;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Keep;

import app.util.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

import net.caltano.conf.user.RewardBaseInfo;
import net.caltano.json.JsonProperty;

public class DialogInfo extends RewardBaseInfo<DialogInfo> {

    public boolean cancelable = true;      // 可以关闭对话框
    public String title;                   // 对话框标题
    public String message;                 // 对话框消息

    public String posLabel;            // 正面按钮文字
    public String negLabel;          // 反面按钮文字
    public String posIntent;               // 点击正面按钮执行的uri
    public String negIntent;               // 点击反面按钮执行的uri
    public String dismissIntent;           // 对话框关闭时执行的uri

    public String image;
    /**
     * Set directly or through setImageDrawable, unlike image, which holds only a URL string from
     * the "img" key.
     */
    public Drawable mImageDrawable;

    /**
     * Fallback candidates for the positive action, tried in insertion order by resolveIntent. Each
     * JSON "links" entry is appended through addPosIntents.
     */
    public List<String> links = new ArrayList<>();
    public String from;

    /**
     * Builds a one-button dialog: the negative label is null and url becomes the positive intent.
     */
    public DialogInfo(String title, String url, String posLabel) {
        setTitle(title);
        setPosLabel(posLabel);
        setNegLabel(null);
        setPosIntent(url);
    }

    /**
     * Returns the first link whose parsed intent can be started, and otherwise posIntent. With
     * links [a, b] where only b can start, the result is b. With no links, or none that can start,
     * it is posIntent.
     */
    public String resolveIntent(Context context) {
        String url = posIntent;
        if (!links.isEmpty()) {
            for (int i = 0; i < links.size(); i++) {
                String link = links.get(i);
                if (ActivityUtils.canStart(context, ActivityUtils.parseIntent(link))) {
                    url = link;
                    break;
                }
            }
        }
        return url;
    }

    @Keep
    public DialogInfo() {

    }

    public String getDismissIntent() {
        return dismissIntent;
    }

    /**
     * Appends rather than replaces, so repeated calls build up the list.
     */
    @JsonProperty("links")
    public void addPosIntents(String link) {
        links.add(link);
    }

    public String getFrom() {
        return from;
    }

    public String getImage() {
        return image;
    }

    public Drawable getImageDrawable() {
        return mImageDrawable;
    }

    public String getMessage() {
        return message;
    }

    public String getNegIntent() {
        return negIntent;
    }

    public String getNegLabel() {
        return negLabel;
    }

    public String getTitle() {
        return title;
    }

    public String getPosLabel() {
        return posLabel;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    @JsonProperty("times")
    public void setBonusTimes(int times) {
    }

    @JsonProperty("cancelable")
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    @JsonProperty("dismiss")
    public void setDismissIntent(String dismissIntent) {
        this.dismissIntent = dismissIntent;
    }

    @JsonProperty("from")
    public void setFrom(String from) {
        this.from = from;
    }

    @JsonProperty("id")
    public void setId(String id) {
    }

    @JsonProperty("img")
    public void setImage(String url) {
        this.image = url;
    }

    @JsonProperty("mImageDrawable")
    public void setImageDrawable(Drawable drawable) {
        mImageDrawable = drawable;
    }

    @JsonProperty("msg")
    public void setMessage(String message) {
        this.message = message;
    }

    @JsonProperty("onCancel")
    public void setNegIntent(String intent) {
        this.negIntent = intent;
    }

    @JsonProperty("cancel")
    public void setNegLabel(String label) {
        this.negLabel = label;
    }

    @JsonProperty("onOk")
    public void setPosIntent(String intent) {
        this.posIntent = intent;
    }

    @JsonProperty("ok")
    public void setPosLabel(String label) {
        this.posLabel = label;
    }

    @JsonProperty("score")
    public void setScore(double score) {
    }

    @JsonProperty("tips")
    public void setTips(String tips) {
    }

    @JsonProperty("title")
    public void setTitle(String title) {
        this.title = title;
    }

    @JsonProperty("validate")
    public void setValidateIntent(String validateIntent) {
    }
}
