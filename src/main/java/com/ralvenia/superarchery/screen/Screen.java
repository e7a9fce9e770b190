/*
 * Base screen state: input-enabled flag, drawing alpha and overridable teardown.
 */
package com.ralvenia.superarchery.screen;

public class Screen {
    public boolean enabled = false;
    public float alpha = 0.0f;

    public void transitionCompleted(){
        enabled = true;
    }

    public void destroy(){

    }
}
