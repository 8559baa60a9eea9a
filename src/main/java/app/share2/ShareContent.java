/*
 * Bundles the typed share payloads, one field per kind, with contentDateType naming which kind
 * applies. ofWeb builds a web share directly. Parceling writes the seven payloads as nested
 * Parcelables in a fixed order, which the Parcel constructor reads back field by field.
 */
package app.share2;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqlive.modules.vb.share.export.VBShareContentDateType;

public class ShareContent implements Parcelable {
    public VBShareContentDateType contentDateType;
    public WebShareData webContent;
    public TextShareData textContent;
    public FileShareData imageContent;
    public ImageShareData linkContent;
    public MiniProgramContent miniProgramContent;
    public MiniProgramShareData musicContent;
    public TopStoriesShareData videoContent;

    public ShareContent() {

    }

    public ShareContent(Parcel in) {
        // Reads in exactly the order writeToParcel writes, each with its own class's loader so
        // that class's creator is found; absent payloads come back null.
        webContent = in.readParcelable(WebShareData.class.getClassLoader());
        textContent = in.readParcelable(TextShareData.class.getClassLoader());
        imageContent = in.readParcelable(FileShareData.class.getClassLoader());
        linkContent = in.readParcelable(ImageShareData.class.getClassLoader());
        miniProgramContent = in.readParcelable(MiniProgramContent.class.getClassLoader());
        musicContent = in.readParcelable(MiniProgramShareData.class.getClassLoader());
        videoContent = in.readParcelable(TopStoriesShareData.class.getClassLoader());
    }

    public static final Creator<ShareContent> CREATOR = new Creator<ShareContent>() {
        @Override
        public ShareContent createFromParcel(Parcel in) {
            return new ShareContent(in);
        }

        @Override
        public ShareContent[] newArray(int size) {
            return new ShareContent[size];
        }
    };

    /**
     * The result has type Web and webContent set, with every other payload left null.
     */
    public static ShareContent ofWeb(WebShareData webContent) {
        ShareContent shareContent = new ShareContent();
        shareContent.contentDateType = VBShareContentDateType.Web;
        shareContent.webContent = webContent;
        return shareContent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null payloads are allowed; writeParcelable writes a null marker that readParcelable
        // turns back into null.
        dest.writeParcelable(webContent, flags);
        dest.writeParcelable(textContent, flags);
        dest.writeParcelable(imageContent, flags);
        dest.writeParcelable(linkContent, flags);
        dest.writeParcelable(miniProgramContent, flags);
        dest.writeParcelable(musicContent, flags);
        dest.writeParcelable(videoContent, flags);
    }
}
