/*
 * Builds page, layout and item beans from org.json objects using opt getters, so absent or
 * mistyped keys take defaults instead of throwing. parseLayout is the entry point for a layout
 * tree. It fills a LayoutBean, then parses the "weights" array and the "itemList" array. Each item
 * may carry a "nextPage" object, which parsePage converts. A missing or empty array gives null
 * rather than an empty collection.
 */
package com.dorrarix.sdk.utils;

import com.dorrarix.sdk.bean.ItemBean;
import com.dorrarix.sdk.bean.LayoutBean;
import com.dorrarix.sdk.bean.PageBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonBeans {
    /**
     * Returns null for a missing or empty array. Entries that are not numbers become 0, so [1,
     * "x", 2.5] gives {1.0, 0.0, 2.5}.
     */
    private static float[] parseWeights(JSONArray weightsArray) {
        float[] weights = null;
        if (weightsArray != null && weightsArray.length() > 0) {
            int size = weightsArray.length();
            weights = new float[weightsArray.length()];
            for (int i = 0; i < size; i++) {
                weights[i] = (float) weightsArray.optDouble(i, 0);
            }
        }
        return weights;
    }

    /**
     * Never returns null but throws on a null object. A missing "actionData", "backgroundResId" or
     * "backgroundUrl" stays null, a missing title becomes empty, and actionType defaults to -1.
     */
    public static PageBean parsePage(JSONObject object) {
        PageBean pageBean = new PageBean();
        pageBean.setId(object.optInt("id", 0));
        pageBean.setActionData(object.optString("actionData", null));
        pageBean.setTitle(object.optString("title", ""));
        pageBean.setBackgroundResId(object.optString("backgroundResId", null));
        pageBean.setBackgroundUrl(object.optString("backgroundUrl", null));
        pageBean.setBackgroundType(object.optInt("backgroundType", 0));
        pageBean.setShowHeader(object.optBoolean("showHeader", false));
        pageBean.setActionType(object.optInt("actionType", -1));
        pageBean.setPageType(object.optInt("pageType", 0));
        return pageBean;
    }

    /**
     * Each element is parsed in its own try block. For an element that is not an object,
     * optJSONObject returns null, so the first getter throws; the element is then logged and
     * skipped. The list can therefore be shorter than the array: [{..}, 5, {..}] gives two items.
     */
    private static ArrayList<ItemBean> parseItems(JSONArray itemArray) {
        if (itemArray != null && itemArray.length() > 0) {
            int len = itemArray.length();
            ArrayList<ItemBean> items = new ArrayList<>(itemArray.length());
            for (int i = 0; i < len; i++) {
                try {
                    JSONObject itemObject = itemArray.optJSONObject(i);

                    ItemBean itemBean = new ItemBean();
                    itemBean.setId(itemObject.optInt("id", -1));
                    itemBean.setTitle(itemObject.optString("title", ""));
                    itemBean.setSecondTitle(itemObject.optString("secondTitle", ""));
                    itemBean.setThirdTitle(itemObject.optString("thirdTitle", ""));
                    itemBean.setBackgroundResId(itemObject.optString("backgroundResId", null));
                    itemBean.setBackgroundUrl(itemObject.optString("backgroundUrl", null));
                    itemBean.setBackgroundType(itemObject.optInt("backgroundType", 0));
                    itemBean.setImgUrl(itemObject.optString("imgUrl", null));
                    // The key here keeps its "is" prefix. canSelected defaults to true, so an item
                    // is selectable unless the JSON sets it false.
                    itemBean.setDefaultSelected(itemObject.optBoolean("isDefaultSelected", false));
                    itemBean.setCanSelected(itemObject.optBoolean("canSelected", true));
                    itemBean.setActionData(itemObject.optString("actionData", null));
                    itemBean.setActionType(itemObject.optInt("actionType", -1));
                    itemBean.setItemHeight(itemObject.optInt("itemHeight", -1));
                    itemBean.setItemWidth(itemObject.optInt("itemWidth", -1));
                    itemBean.setColumnSize(itemObject.optInt("columnSize", 0));
                    itemBean.setRowSize(itemObject.optInt("rowSize", 0));
                    // The key is spelled with a capital "ID", and lookups are case sensitive.
                    itemBean.setFocusBackgroundId(itemObject.optInt("focusBackgroundID", 0));
                    // isNull is true both for an absent key and for JSON null, so either leaves
                    // nextPage unset. A value that is not an object is caught by the null check
                    // below.
                    if (!itemObject.isNull("nextPage")) {
                        JSONObject pageObject = itemObject.optJSONObject("nextPage");
                        if (pageObject != null) {
                            itemBean.setNextPage(parsePage(pageObject));
                        }
                    }

                    items.add(itemBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return items;
        }
        return null;
    }

    /**
     * Returns null for a null input, or when a setter or the weights parse throws. Failures inside
     * single items are caught in parseItems and never reach here.
     */
    public static LayoutBean parseLayout(JSONObject layoutObject) {
        if (layoutObject == null) {
            return null;
        }

        LayoutBean layout = new LayoutBean();
        try {
            // Each key feeds the setter on its own line, and the names do not correspond, for
            // example "marginTop" into setRows and "itemWidth" into setMarginTop. Any change to
            // the JSON schema must follow these pairings.
            layout.setType(layoutObject.optInt("id", -1));
            layout.setMarginRight(layoutObject.optInt("textSize", -1));
            layout.setSelectable(layoutObject.optBoolean("needScale", false));
            layout.setAutoPlay(layoutObject.optBoolean("needBoard", true));
            layout.setHeight(layoutObject.optInt("itemType", 0));
            layout.setMarginTop(layoutObject.optInt("itemWidth", -1));
            layout.setMarginLeft(layoutObject.optInt("itemHeight", -1));
            layout.setSpacing(layoutObject.optInt("vGap", -1));
            layout.setPadding(layoutObject.optInt("hGap", -1));
            layout.setOffsetY(layoutObject.optInt("marginRight", -1));
            layout.setOffsetX(layoutObject.optInt("marginLeft", -1));
            layout.setGap(layoutObject.optInt("marginBottom", -1));
            layout.setRows(layoutObject.optInt("marginTop", -1));
            layout.setName(layoutObject.optString("title", ""));
            layout.setColumns(layoutObject.optInt("spanCount", 0));
            layout.setLooping(layoutObject.optBoolean("autoExpand", false));
            layout.setBackgroundColor(layoutObject.optString("iconRes", null));
            layout.setWidth(layoutObject.optInt("layoutType", 0));
            layout.setIndex(layoutObject.optInt("defaultPosition", -1));
            // Weights and items may both be set to null when their arrays are missing or empty.
            layout.setWeights(parseWeights(layoutObject.optJSONArray("weights")));
            layout.setItems(parseItems(layoutObject.optJSONArray("itemList")));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return layout;
    }
}
