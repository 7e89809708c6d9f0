/*
 * Startup task of the SMART_REVIEW phase that calls logEvent(1) on the EllaLixManager at most once
 * per process. Both branches call submit, so the startup chain goes on whether or not an event was
 * logged.
 */
package app.startup.tasks;

import app.aggregation.review.EllaLixManager;
import app.startup.StartupPhase;
import app.startup.StartupTask;
import app.startup.TaskSubmitter;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Logs the startup event for review prompting at most once per process.
 */
public class EllaLixStartEventTask extends StartupTask {

    /**
     * Static, so it survives new task instances within the same process.
     */
    public static boolean startLogged;

    public EllaLixStartEventTask(TaskSubmitter submitter) {
        super(StartupPhase.SMART_REVIEW, submitter);
    }

    @Override
    public void run() {
        final AppCompatActivity context = getContext();
        // Without an activity context, nothing is logged and the flag stays false, so a later run
        // can still log.
        if (context == null || startLogged) {
            submit();
        } else {
            // The flag is set before the event is logged, so any later run in this process takes
            // the first branch.
            startLogged = true;
            EllaLixManager.getInstance(context).logEvent(1);
            submit();
        }
    }

}
