/*
 * Carries one share request between Dart and Android as seven nullable fields. toMap writes them
 * under keys named like the fields, and fromMap reads them back. ShareDataCodec uses this pair to
 * encode the class.
 */
package shareservice;

import java.util.HashMap;
import java.util.Map;

public class ShareData {
    /**
     * In ShareHandler, 1 selects an image share and any other value, null included, selects a link
     * share.
     */
    public Long shareDataType;
    /**
     * ShareHandler maps 0 to 3 onto QQ friend, QZone, WeChat friend and WeChat moments.
     */
    public Long shareType;
    public String shareTitle;
    public String shareDesc;
    public String shareUrl;
    public String shareImgUrl;
    public byte[] shareImgData;

    public Map<String, Object> toMap() {
        HashMap<String, Object> toMapResult = new HashMap<>();
        toMapResult.put("shareDataType", shareDataType);
        toMapResult.put("shareType", shareType);
        toMapResult.put("shareTitle", shareTitle);
        toMapResult.put("shareDesc", shareDesc);
        toMapResult.put("shareUrl", shareUrl);
        toMapResult.put("shareImgUrl", shareImgUrl);
        toMapResult.put("shareImgData", shareImgData);
        return toMapResult;
    }

    public static ShareData fromMap(Map<String, Object> map) {
        ShareData fromMapResult = new ShareData();
        Object shareDataType = map.get("shareDataType");
        // The standard codec decodes small numbers as Integer, so those are widened to Long. A
        // value that is neither null, Integer nor Long throws ClassCastException, as does a
        // wrongly typed String or byte[] field.
        fromMapResult.shareDataType = shareDataType == null
                ? null
                : shareDataType instanceof Integer
                ? ((Integer) shareDataType).longValue()
                : (Long) shareDataType;
        Object shareType = map.get("shareType");
        fromMapResult.shareType = shareType == null ? null : shareType instanceof Integer ? ((Integer) shareType).longValue() : (Long) shareType;
        fromMapResult.shareTitle = (String) map.get("shareTitle");
        fromMapResult.shareDesc = (String) map.get("shareDesc");
        fromMapResult.shareUrl = (String) map.get("shareUrl");
        fromMapResult.shareImgUrl = (String) map.get("shareImgUrl");
        fromMapResult.shareImgData = (byte[]) map.get("shareImgData");
        return fromMapResult;
    }
}
