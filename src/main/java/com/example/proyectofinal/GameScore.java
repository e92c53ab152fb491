/*
 * A Parcelable record of one finished match, passed back from GameView to the calling activity as
 * the "gsc" intent extra. It holds the six setting strings, the goal and stop counts for the top
 * and bottom sides, and a device id and nick. writeToParcel and CREATOR must keep the same field
 * order, because a Parcel is read back in the order it was written. Only the six strings and four
 * counts go through the parcel, so device_id, nick and score come back as null or 0 after
 * unparcelling.
 */
package com.example.proyectofinal;

import android.os.Parcel;
import android.os.Parcelable;

public class GameScore implements Parcelable {
    public static String TAG = MainActivity.TAG;
    String ballVelocity;
    public String getBallVelocity() {
        return ballVelocity;
    }

    public void setBallVelocity(String ballVelocity) {
        this.ballVelocity = ballVelocity;
    }

    String barVelocity;
    public String getBarVelocity() {
        return barVelocity;
    }

    public void setBarVelocity(String barVelocity) {
        this.barVelocity = barVelocity;
    }

    String barWidth;
    public String getBarWidth() {
        return barWidth;
    }

    public void setBarWidth(String barWidth) {
        this.barWidth = barWidth;
    }

    String courtType;
    public String getCourtType() {
        return courtType;
    }

    public void setCourtType(String courtType) {
        this.courtType = courtType;
    }

    String barColor;
    public String getBarColor() {
        return barColor;
    }

    public void setBarColor(String barColor) {
        this.barColor = barColor;
    }

    String ballType;
    public String getBallType() {
        return ballType;
    }

    public void setBallType(String ballType) {
        this.ballType = ballType;
    }

    /**
     * GameView fills these from barUp and barDown: goalUp and stopsUp from the top bar's
     * puntuacion and stops, goalDown and stopsDown from the bottom bar's.
     */
    int goalUp;
    int goalDown;
    int stopsUp;
    int stopsDown;

    public int getStopsUp() {
        return stopsUp;
    }

    public void setStopsUp(int stopsUp) {
        this.stopsUp = stopsUp;
    }

    public int getStopsDown() {
        return stopsDown;
    }

    public void setStopsDown(int stopsDown) {
        this.stopsDown = stopsDown;
    }

    public int getGoalUp() {
        return goalUp;
    }

    public void setGoalUp(int goalUp) {
        this.goalUp = goalUp;
    }

    public int getGoalDown() {
        return goalDown;
    }

    public void setGoalDown(int goalDown) {
        this.goalDown = goalDown;
    }


    /**
     * Only the setters write these two, and they are not written to the parcel.
     */
    String device_id;
    String nick;
    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }


    int score;
    public void setScore(int score) {
        this.score = score;
    }

    public float getScore() {

        return 0;
    }



    /**
     * Used by CREATOR, which then assigns the fields directly instead of going through the
     * setters.
     */
    public GameScore(){
    }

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
        dest.writeInt(goalUp);
        dest.writeInt(goalDown);
        dest.writeInt(stopsUp);
        dest.writeInt(stopsDown);
    }

    public static final Parcelable.Creator<GameScore> CREATOR = new Parcelable.Creator<GameScore>() {
        // Reads in the same order that writeToParcel writes, so a reordered or added field has to
        // change both methods together.
        public GameScore createFromParcel(Parcel in) {
            GameScore gsc = new GameScore();
            gsc.ballVelocity = in.readString();
            gsc.barVelocity = in.readString();
            gsc.barWidth = in.readString();
            gsc.courtType = in.readString();
            gsc.barColor = in.readString();
            gsc.ballType = in.readString();
            gsc.goalUp = in.readInt();
            gsc.goalDown = in.readInt();
            gsc.stopsUp = in.readInt();
            gsc.stopsDown = in.readInt();
            return gsc;
        }

        public GameScore[] newArray(int size) {
            return new GameScore[size];
        }
    };

    /**
     * The narrowing casts keep only the low 32 bits, so a value such as 2147483648L becomes
     * -2147483648.
     */
    public GameScore(long goalUp, long goalDown, long stopsUp, long stopsDown)
    {
        this.goalUp = (int) goalUp;
        this.goalDown = (int) goalDown;
        this.stopsUp = (int) stopsUp;
        this.stopsDown = (int) stopsDown;
    }
}
