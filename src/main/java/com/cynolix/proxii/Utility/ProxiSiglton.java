/*
 * Keeps one lazily created instance holding collections that screens share: chat-head strings with
 * their image views, a list of image views, member details, roles and support details. Callers
 * reach it through getInstance, and each getter returns the held collection itself rather than a
 * copy, so a change made through one reference is seen by every caller. Setters swap in a new
 * collection, while clearLists empties the member and role lists in place.
 */
package com.cynolix.proxii.Utility;

import android.content.Context;
import android.widget.ImageView;

import com.cynolix.proxii.ModelClasses.MemberDetailModel;
import com.cynolix.proxii.ModelClasses.SupportDetailModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProxiSiglton {

    private List<String> ChatHeads = new ArrayList<>();

    private List<String> LikeChatHeads = new ArrayList<>();
    private HashMap<String, ImageView> mChatHeads = new HashMap<String, ImageView>();

    /**
     * Null until the first getInstance call; afterwards the same object is returned for as long as
     * the class stays loaded.
     */
    private static ProxiSiglton ProxiSiglton = null;
    ArrayList<ImageView> mListImageViews = new ArrayList<ImageView>();
    private Context mContext;

    private ArrayList<MemberDetailModel> arrayMemberDetaiil = new ArrayList<>();

    ArrayList<String> arrayRole = new ArrayList<>();

    /**
     * The only collection here with no initial value, so its getter returns null until a setter
     * runs.
     */
    private ArrayList<SupportDetailModel> supportDetailModels;


    public HashMap<String, ImageView> getmChatHeads() {
        return mChatHeads;
    }

    public void setmChatHeads(HashMap<String, ImageView> mChatHeads) {
        this.mChatHeads = mChatHeads;
    }

    public List<String> getChatHeads() {
        return ChatHeads;
    }


    public void setChatHeads(List<String> ChatHeads) {
        this.ChatHeads = ChatHeads;
    }


    /**
     * Private constructor so nobody can instantiate the class
     */
    private ProxiSiglton() {

    }

    /**
     * To be called by user to get instance of the class.
     */
    public static ProxiSiglton getInstance() {
        if (ProxiSiglton == null)
            ProxiSiglton = new ProxiSiglton();
        return ProxiSiglton;
    }

    /**
     * To get all the images
     */
    public ArrayList<ImageView> getAllImages() {
        return mListImageViews;
    }

    /**
     * To set each image
     */
    public void setImage(ImageView imageView) {
        // Duplicates are kept: adding the same view twice stores two entries.
        mListImageViews.add(imageView);

    }

    /**
     * To remove an image
     */
    public void removeImage(ImageView imageView) {
        // ArrayList.remove(Object) drops only the first equal entry, so a view added twice needs
        // two calls to be gone.
        mListImageViews.remove(imageView);

    }

    public ArrayList<MemberDetailModel> getArrayMemberDetaiil() {
        return arrayMemberDetaiil;
    }

    public void setArrayMemberDetaiil(ArrayList<MemberDetailModel> arrayMemberDetaiil) {
        this.arrayMemberDetaiil = arrayMemberDetaiil;
    }

    public ArrayList<SupportDetailModel> getSupportDetailModels() {
        return supportDetailModels;
    }

    public void setSupportDetailModels(ArrayList<SupportDetailModel> supportDetailModels) {
        this.supportDetailModels = supportDetailModels;
    }

    public ArrayList<String> getArrayRole() {
        return arrayRole;
    }

    public void setArrayRole(ArrayList<String> arrayRole) {
        this.arrayRole = arrayRole;
    }

    /**
     * Clears in place, so lists already handed out by the getters empty too; the null checks cover
     * a setter passed null. Chat heads, the image list and support details are untouched.
     */
    public void clearLists() {
        if (arrayMemberDetaiil != null)
            arrayMemberDetaiil.clear();
        if (arrayRole != null)
            arrayRole.clear();
    }
}
