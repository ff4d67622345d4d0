/*
 * Defines a number view that is given a target number and a duration, takes an end callback and is
 * then started.
 */
package cn.brivovia.live.business.gift;

public interface RiseNumberBase {

    public RiseNumberTextView withNumber(int number);

    public RiseNumberTextView setDuration(long duration);

    public void setOnEnd(RiseNumberTextView.EndListener callback);

    public void start();
}
