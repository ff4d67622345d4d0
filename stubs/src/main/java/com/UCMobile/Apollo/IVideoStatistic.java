package com.UCMobile.Apollo;

import java.util.HashMap;

/**
 * Stand-in for the Apollo player's statistics hook (closed, not served): the app uploads what the
 * player hands it.
 */
public interface IVideoStatistic {
    boolean upload(HashMap<String, String> statInfo);
}
