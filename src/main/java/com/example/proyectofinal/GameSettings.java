/*
 * A Parcelable holding the six string choices for a match (ball speed, bar speed, bar width,
 * court, bar colour, ball type). GameView reads these fields directly in its constructor and hands
 * them to the bar, ball and court setters, which turn the strings into behaviour. Writing and
 * reading follow one fixed field order.
 */
package com.example.proyectofinal;

import android.os.Parcel;
import android.os.Parcelable;

public class GameSettings implements Parcelable {
    public static String TAG = MainActivity.TAG;
    String ballVelocity;
    String barVelocity;
    String barWidth;
    String courtType;
    String barColor;
    String ballType;

    /**
     * Stores the six strings as given, with no check, so a null or unknown value reaches the
     * setters that consume it.
     */
    public GameSettings(String IballVelocity,  String IbarVelocity, String IbarWidth, String IcourtType, String IbarColor, String IballType) {
        this.ballVelocity = IballVelocity;
        this.barVelocity = IbarVelocity;
        this.barWidth = IbarWidth;
        this.courtType = IcourtType;
        this.barColor = IbarColor;
        this.ballType = IballType;
    }

    /**
     * Used by CREATOR before it fills the fields from the parcel.
     */
    public GameSettings() { }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ballVelocity);
        dest.writeString(barVelocity);
        dest.writeString(barWidth);
        dest.writeString(courtType);
        dest.writeString(barColor);
        dest.writeString(ballType);
    }

    public static final Parcelable.Creator<GameSettings> CREATOR = new Parcelable.Creator<GameSettings>() {
        public GameSettings createFromParcel(Parcel in) {
            GameSettings gs = new GameSettings();
            gs.ballVelocity = in.readString();
            gs.barVelocity = in.readString();
            gs.barWidth = in.readString();
            gs.courtType = in.readString();
            gs.barColor = in.readString();
            gs.ballType = in.readString();

            return gs;
        }

        public GameSettings[] newArray(int size) {
            return new GameSettings[size];
        }
    };
}
