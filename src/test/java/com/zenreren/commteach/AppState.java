package com.zenreren.commteach;

import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.authentication.base.FileManager;

import androidx.core.app.JobIntentService;
import androidx.core.content.FileProvider;

import com.zenreren.cpk12.cpnotetool.utils.ClipBoardUtil;

import org.greenrobot.eventbus.EventBus;

import com.zenreren.cpk12.baselibrary.base.SafeMutableLiveData;
import com.zenreren.cpk12.baselibrary.global.GlobalConstant;

import java.lang.reflect.Field;
import java.util.Map;

import com.zenreren.useraccount.rxbus.UserInfoRxBus;
import java.lang.reflect.Modifier;

/**
 * The app keeps its session in static fields, as a process does; each test is a fresh install,
 * so they start empty, as in a new process.
 */
final class AppState {
    private AppState() {
    }

    /**
     * The field must be static and of a reference type. A final field makes set throw
     * IllegalAccessException.
     */
    private static void clear(Class<?> type, String field) throws ReflectiveOperationException {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    static void reset() {
        try {
            // Every static, non-final field is reset: int fields to 0, all others to "". A field
            // of another primitive type makes set throw IllegalArgumentException.
            for (Field f : CurrentUser.class.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                    f.setAccessible(true);
                    f.set(null, f.getType() == int.class ? (Object) 0 : "");
                }
            }
            Field fm = FileManager.class.getDeclaredField("fileManager");
            fm.setAccessible(true);
            fm.set(null, null);
            // the job queues that JobIntentService keeps for the process's services
            Field queues = JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
            queues.setAccessible(true);
            ((Map<?, ?>) queues.get(null)).clear();
            // the file paths that FileProvider has read for the process (each test has its own storage)
            Field paths = FileProvider.class.getDeclaredField("sCache");
            paths.setAccessible(true);
            ((Map<?, ?>) paths.get(null)).clear();
            // a new process has a new event bus: no subscribers (pages of earlier tests) and no sticky events
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            // With defaultInstance null, EventBus.getDefault() builds a new bus on its next call.
            bus.set(null, null);
            // the study timers' shared count, with its observers (pages of earlier tests), and the timers
            GlobalConstant.StartCountData = new SafeMutableLiveData<>();
            com.zenreren.prestudy.utils.RxTimer.getInstance().cancel();
            com.zenreren.cpk12.recommend.util.RecomRxTimer.getInstance().cancel();
            // the notes' helpers, set up by the notes' first page
            clear(ClipBoardUtil.class, "instance");
            clear(com.zenreren.cpk12.cpnotetool.utils.FileManager.class, "sRootPath");
            // the steward's socket and helper of an earlier test's process
            com.zenreren.cpk12.umengpush.ws.MyJobIntentService.closeConnect();
            Field connected = com.zenreren.cpk12.umengpush.ws.MyJobIntentService.class.getDeclaredField("isConnect");
            connected.setAccessible(true);
            connected.set(null, false);
            clear(com.zenreren.cpk12.umengpush.ws.StewardRemoteUrlUtil.class, "mInstance");
            // the homes' tile cache, the screen receivers that the homes register
            clear(com.zenreren.cpk12.index.dao.ModelDataBase.class, "mInstance");
            clear(com.zenreren.cpk12.umengpush.ws.StewardRemoteUrlUtil.class, "bootCompletedReceiver");
            clear(com.zenreren.cpk12.index.utils.BootScreenUtils.class, "mUnlockReceiver");
            // the login's callbacks and token listeners (pages of earlier tests)
            clear(com.zenreren.cpbase.authentication.base.TokenManager.class, "manager");
            clear(com.zenreren.useraccount.userinfosetting.base.CallBackManager.class, "manager");
            // the account pages' bus: no subscribers (pages of earlier tests)
            Field subscribers = UserInfoRxBus.class.getDeclaredField("subscribers");
            subscribers.setAccessible(true);
            ((Map<?, ?>) subscribers.get(UserInfoRxBus.getDefault())).clear();
            // the preview tracking's subject, kept by the module
            com.zenreren.cm.prestudytract.utils.STSchedule.INSTANCE.setSubjectId(null);
            com.zenreren.cm.prestudytract.utils.STSchedule.INSTANCE.setSubjectName(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
