// Stand-in for the OPP mobile SDK's brand image (commercial, not served): the URL of one image,
// as payment.card.ImageMap builds and parcels it.
package payment.card;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageAsset implements Parcelable {
    private String url;

    public ImageAsset() {
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ImageAsset> CREATOR = new Creator<ImageAsset>() {
        @Override
        public ImageAsset createFromParcel(Parcel in) {
            ImageAsset asset = new ImageAsset();
            asset.setUrl(in.readString());
            return asset;
        }

        @Override
        public ImageAsset[] newArray(int size) {
            return new ImageAsset[size];
        }
    };
}
