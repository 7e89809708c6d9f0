/*
 * Checks and applies offline plan data updates during startup, then decides how startup goes on.
 * Three directories take part: the active plan data, a pending update and a backup of replaced
 * data, along with a "starttest" marker file. Part one rolls back an unconfirmed install or
 * installs a finished update, and part two confirms an install or requests a restart. The
 * collected messages then go to a shutdown, restart or plain message queue task; with no messages
 * and no special case, the task just submits.
 */
package app.startup.tasks;

import android.app.Activity;
import android.util.Log;

import app.base.AppConfig;
import app.journey.model.KernelCallbacks;
import app.permission.StoragePermissionChecker;
import app.startup.StartupPhase;
import app.startup.StartupTask;
import app.startup.TaskSubmitter;

import de.talnolor.android.R;
import de.talnolor.app.MainConfig;

import java.io.File;
import java.util.ArrayList;

public class UpdateCheckTask extends StartupTask {

    /**
     * Passed to PlanDataTask when permission is missing, so the flag carries through the
     * permission prompt.
     */
    public boolean forced;

    public UpdateCheckTask(TaskSubmitter submitter, boolean forced) {
        super(StartupPhase.NORMAL, submitter);
        this.forced = forced;
    }

    @Override
    public void run() {
        // When neither offline data nor offline stations are in use, there is no plan data to
        // manage, so the task just submits.
        if (!AppConfig.instance.isOfflineDataUsed() && !AppConfig.instance.isOfflineStationsOnly()) {
            submit();
            return;
        }

        final Activity activity = getContext();
        if (activity == null) {
            submit();
            return;
        }

        // A forced check first deletes the default plan data directory, but only while
        // KernelCallbacks.loaded is false.
        if (forced && !KernelCallbacks.loaded) {
            KernelCallbacks.deleteDir(new File(KernelCallbacks.getDefaultDir(activity)));
        }

        // Permission is needed only when an active directory is configured; without one, the check
        // counts as granted. If permission is missing, PlanDataTask asks for it and submits a new
        // UpdateCheckTask once it is granted.
        final boolean allStoragePermissionsGranted = KernelCallbacks.getActiveDir() == null || new StoragePermissionChecker(activity).isGranted();
        if (!allStoragePermissionsGranted) {
            submit(new PlanDataTask(null, forced));
            return;
        }
        final String updateCheckTag = "update";
        final ArrayList<MessageQueueTask.Message> messages = new ArrayList();
        // part one
        boolean activateFallback = false;
        // Set when KernelCallbacks.loaded blocks a needed change, or when part two finds an
        // unconfirmed install; it leads to RestartAppTask at the end.
        boolean exiting = false;
        {
            String plandata = KernelCallbacks.getActiveDir();
            String update = KernelCallbacks.getUpdateDir();
            String replaced = KernelCallbacks.getBackupDir();
            // Part one needs all three directories. If any is null, it does nothing and both flags
            // stay false.
            if (plandata != null && update != null && replaced != null) {
                Log.i(updateCheckTag, "---update first part begin");

                Log.i(updateCheckTag, "checking for problem");
                // A marker in the active directory here means an install was not confirmed. When
                // not loaded, the active data goes back to the update directory, or is deleted if
                // an update directory already exists. Then the backup is moved back into the
                // active place.
                if (new File(plandata, "starttest").exists()) {
                    Log.i(updateCheckTag, "starttest found");
                    if (KernelCallbacks.loaded) {
                        Log.i(updateCheckTag, "talnolor still loaded, restart required");
                        exiting = true;
                    } else {
                        Log.i(updateCheckTag, "rollback");
                        if (new File(update).exists()) {
                            Log.i(updateCheckTag, update + " exists, delete plandata dir " + plandata);
                            if (!KernelCallbacks.deleteDir(new File(plandata))) {
                                Log.i(updateCheckTag, "fail!!!!!");
                                activateFallback = true;
                            }
                        } else {
                            Log.i(updateCheckTag, "move " + plandata + " to " + update);
                            if (!new File(plandata).renameTo(new File(update))) {
                                Log.i(updateCheckTag, "fail!!!!!");
                                activateFallback = true;
                            }
                        }
                        // The backup is restored only if clearing the active directory worked, so
                        // a failure stops the rollback at its first step.
                        if (!activateFallback) {
                            Log.i(updateCheckTag, "check for old plandata");
                            if (new File(replaced).exists()) {
                                Log.i(updateCheckTag, "move " + replaced + " to " + plandata);
                                if (!new File(replaced).renameTo(new File(plandata))) {
                                    Log.i(updateCheckTag, "fail!!!!!");
                                    activateFallback = true;
                                }
                            }
                        }
                    }
                }

                if (exiting) {
                    // no further action
                } else if (activateFallback) {
                    // no further action
                } else {
                    Log.i(updateCheckTag, "checking for updates");
                    // An update is installed only when its directory holds a "finish" file and no
                    // marker of its own; otherwise part one ends without changes.
                    if (!new File(update, "finish").exists()) {
                        Log.i(updateCheckTag, "---update first part end");
                    } else if (new File(update, "starttest").exists()) {
                        Log.i(updateCheckTag, "---update first part end");
                    } else {
                        Log.i(updateCheckTag, "new update found");
                        if (KernelCallbacks.loaded) {
                            Log.i(updateCheckTag, "talnolor still loaded, restart required");
                            exiting = true;
                        } else {
                            Log.i(updateCheckTag, "install update");
                            // The install steps run in order: delete any old backup, move the
                            // active data to the backup, move the update into the active place,
                            // then create the marker. Each step runs only if every earlier one
                            // succeeded, and the first failure sets activateFallback.
                            if (new File(replaced).exists()) {
                                Log.i(updateCheckTag, "old dir found, delete");
                                if (!KernelCallbacks.deleteDir(new File(replaced))) {
                                    Log.i(updateCheckTag, "fail!!!!!");
                                    activateFallback = true;
                                }
                            }

                            if (!activateFallback) {
                                if (new File(plandata).exists()) {
                                    Log.i(updateCheckTag, "move " + plandata + " to " + replaced);
                                    if (!new File(plandata).renameTo(new File(replaced))) {
                                        Log.i(updateCheckTag, "fail!!!!!");
                                        activateFallback = true;
                                    }
                                }

                                if (!activateFallback) {
                                    Log.i(updateCheckTag, "move " + update + " to " + plandata);
                                    if (!new File(update).renameTo(new File(plandata))) {
                                        Log.i(updateCheckTag, "fail!!!!!");
                                        activateFallback = true;
                                    }
                                }

                                if (!activateFallback) {
                                    try {
                                        Log.i(updateCheckTag, "createfile starttest");
                                        // createNewFile returns false if the marker already
                                        // exists, and that also counts as a failure here.
                                        if (!new File(plandata, "starttest").createNewFile()) {
                                            Log.i(updateCheckTag, "fail!!!!!");
                                            activateFallback = true;
                                        } else {
                                            Log.i(updateCheckTag, "---update first part end");
                                        }
                                    } catch (Exception e) {
                                        Log.i(updateCheckTag, "Exception " + e.getMessage());
                                        activateFallback = true;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        boolean needsPlan = true;
        // After a part one file error, only the error message is queued and the plan presence
        // check below is skipped.
        if (activateFallback) {
            messages.add(new MessageQueueTask.Message(
                    activity.getResources().getString(R.string.haf_error_caption),
                    "File error (1)"
            ));
            needsPlan = false;
        }

        boolean unrecoverable = false;
        if (needsPlan && !KernelCallbacks.hasPlan(activity)) {
            messages.add(new MessageQueueTask.Message(
                    activity.getResources().getString(de.talnolor.common.R.string.haf_hint),
                    activity.getResources().getString(R.string.haf_core_plan_missing)
            ));
            // Missing plan data is fatal only with the OFFLINE search method and at least one
            // directory unset. In that case startup ends in ShutdownTask after the messages are
            // shown.
            unrecoverable = AppConfig.instance.getSearchMethod() == MainConfig.SearchMethod.OFFLINE
                    && (KernelCallbacks.getActiveDir() == null || KernelCallbacks.getUpdateDir() == null || KernelCallbacks.getBackupDir() == null);
        }

        // part two; a restart requested in part one stays requested
        activateFallback = false;
        // Set when there is no marker and KernelCallbacks.loaded is false; it sends startup to
        // AppUpdateTask.
        boolean notInitialized = false;
        {
            String plandata = KernelCallbacks.getActiveDir();
            String replaced = KernelCallbacks.getBackupDir();
            if (plandata != null && replaced != null) {
                Log.i(updateCheckTag, "---update second part begin");
                Log.i(updateCheckTag, "checking for starttest");
                // When loaded, a marker confirms the install: the marker is deleted, then the
                // backup is removed. When not loaded, a restart is requested. That is the case
                // right after part one installs an update, since installing requires an unloaded
                // state.
                if (new File(plandata, "starttest").exists()) {
                    Log.i(updateCheckTag, "starttest found");
                    if (KernelCallbacks.loaded) {
                        Log.i(updateCheckTag, "talnolor is running, cleanup");
                        if (!new File(plandata, "starttest").delete()) {
                            Log.i(updateCheckTag, "fail!!!!!");
                            activateFallback = true;
                        } else if (new File(replaced).exists()) {
                            if (!KernelCallbacks.deleteDir(new File(replaced))) {
                                Log.i(updateCheckTag, "fail!!!!!");
                                activateFallback = true;
                            }
                        }
                        if (!activateFallback) {
                            Log.i(updateCheckTag, "---update second part end");
                        }
                    } else {
                        Log.i(updateCheckTag, "talnolor not initialized, trigger restart");
                        exiting = true;
                    }
                } else if (!KernelCallbacks.loaded) {
                    Log.i(updateCheckTag, "talnolor not initialized");
                    notInitialized = true;
                } else {
                    Log.i(updateCheckTag, "---update second part end");
                }
            }
        }

        // A part two file error queues its message and skips the AppUpdateTask branch.
        // notInitialized on its own hands over to AppUpdateTask, and the collected messages are
        // not passed on.
        if (activateFallback) {
            messages.add(new MessageQueueTask.Message(
                    activity.getResources().getString(R.string.haf_error_caption),
                    "File error (2)"
            ));
        } else if (notInitialized) {
            submit(new AppUpdateTask(
                    null,
                    de.talnolor.common.R.string.haf_hint,
                    de.talnolor.common.R.string.haf_deprecated_update_askmanager));
            return;
        }

        // Shutdown takes precedence over restart, and both receive every collected message.
        // Otherwise the messages go to a new MessageQueueTask, or the task submits directly when
        // there are none.
        if (unrecoverable) {
            for (MessageQueueTask.Message msg : messages) {
                ShutdownTask.INSTANCE.messages.offer(msg);
            }
            submit(ShutdownTask.INSTANCE);
        } else if (exiting) {
            for (MessageQueueTask.Message msg : messages) {
                RestartAppTask.INSTANCE.messages.offer(msg);
            }
            submit(RestartAppTask.INSTANCE);
        } else {
            if (messages.isEmpty()) {
                submit();
            } else {
                final MessageQueueTask task = new MessageQueueTask(StartupPhase.NORMAL, null);
                for (MessageQueueTask.Message msg : messages) {
                    task.messages.offer(msg);
                }
                submit(task);
            }
        }
    }

}
