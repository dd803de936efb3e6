package com.fensarel.nwapp.util;

/**
 * The view side of the location presenter: the screen that shows the location text and progress.
 */
public class SamplePresenter {

    public interface SampleView {

        String getText();

        void setText(String text);

        void updateProgress(String text);

        void dismissProgress();
    }
}
