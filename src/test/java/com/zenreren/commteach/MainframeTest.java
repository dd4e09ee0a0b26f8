package com.zenreren.commteach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenreren.ai.mainframe.activity.StuMainFrameActivity;
import com.zenreren.ai.mainframe.contract.InitLoadingListener;
import com.zenreren.ai.mainframe.custom.DataRoute;
import com.zenreren.cpbase.authentication.base.AddressOperater;
import com.zenreren.cpbase.authentication.base.CurrentUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The AI campus dashboards (ai.mainframe), opened from the homes' 860 tile.
 */
@RunWith(RobolectricTestRunner.class)
public class MainframeTest {

    /** What the homes do for the 860 tile: DataRoute finds the service and opens the dashboard. */
    static void openTile(AppDriver app) {
        app.waitFor(() -> app.absent.contains("com.zenreren.cpk12.index.activitys.RainHomeActivity"), "the home");
        DataRoute route = new DataRoute(app.activity());
        route.setSubjects(CurrentUser.SubjectIDs, CurrentUser.SubjectNames);
        route.startAction(new AddressOperater(app.activity()).getBaseAddress(), CurrentUser.UserType, new InitLoadingListener() {
            @Override
            public void startAction() {
            }

            @Override
            public void onSucess(Object o) {
                route.setUserInfo(CurrentUser.Token, CurrentUser.UserName, CurrentUser.UserID, CurrentUser.GroupID,
                        CurrentUser.GradeID, CurrentUser.GroupID);
            }

            @Override
            public void onFailure(Exception e) {
            }
        });
    }

    @Test
    public void aStudentSeesTheWeeksMainActivities() {
        AppDriver app = AppDriver.loginAs("s2001", "study123");
        openTile(app);
        app.waitFor(StuMainFrameActivity.class);
        app.waitFor(() -> app.screen().contains("我的表现"), "the figures");
        System.out.println(app.screen());
    }
}
