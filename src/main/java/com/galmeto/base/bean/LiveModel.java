package com.galmeto.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * A live room with its anchor (host). Java, because callers use getHost().getUid() and
 * host.username alike. Parcelled as its JSON; Serializable for room lists.
 */
public class LiveModel implements Parcelable, Serializable {
    public String uid = "";
    public Host host;
    public Lbs lbs = new Lbs();
    public String watchCount = "";
    public int is_push;
    public String online_live = "";
    public boolean isGold;
    public boolean isSecret;
    public int is_on_pk;
    public int room_type;
    public int red_package_num;
    public String coverFrame;
    public int starLevel;

    public Host getHost() {
        return host;
    }

    public static class Host implements Serializable {
        public String uid = "";
        public String username = "";
        public String avatar = "";

        public String getUid() {
            return uid;
        }
    }

    public static class Lbs implements Serializable {
        public String address;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<LiveModel> CREATOR = new Creator<LiveModel>() {
        @Override
        public LiveModel createFromParcel(Parcel in) {
            return new Gson().fromJson(in.readString(), LiveModel.class);
        }

        @Override
        public LiveModel[] newArray(int size) {
            return new LiveModel[size];
        }
    };
}
