// Stand-in for the OPP mobile SDK's 3-D Secure info of a transaction (commercial, not served): whether
// the issuer asks for a challenge and the challenge's data.
package payment.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

public class ChallengeInfo implements Parcelable {
    private final boolean challengeRequired;
    @Nullable
    private final String challengeUrl;

    public ChallengeInfo(boolean challengeRequired, @Nullable String challengeUrl) {
        this.challengeRequired = challengeRequired;
        this.challengeUrl = challengeUrl;
    }

    public boolean isChallengeRequired() {
        return challengeRequired;
    }

    @Nullable
    public String getChallengeUrl() {
        return challengeUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(challengeRequired ? 1 : 0);
        dest.writeString(challengeUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ChallengeInfo> CREATOR = new Creator<ChallengeInfo>() {
        @Override
        public ChallengeInfo createFromParcel(Parcel in) {
            return new ChallengeInfo(in.readInt() == 1, in.readString());
        }

        @Override
        public ChallengeInfo[] newArray(int size) {
            return new ChallengeInfo[size];
        }
    };
}
