package com.zenlavex.homemate.device.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.zenlavex.homemate.HomeStandIn;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.Answers;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.common.main.MainActivity;
import com.zenlavex.homemate.floor.room.util.RoomImageUtil;
import com.zenlavex.homemate.start.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * An edited room reaches the home screen through the view's modify callback; a room's page shows
 * the room's picture behind its devices.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeRoomPresenterTest {

    @Test
    public void modifyRoomTellsTheView() {
        HomeStandIn.pinAppContext();
        // A one-element array lets the anonymous view record the room for the test to read; an
        // index other than 0 would throw ArrayIndexOutOfBoundsException.
        final Room[] modified = new Room[1];
        HomeRoomContract.IRoomView view = new HomeRoomContract.IRoomView() {
            @Override
            public void onRoomInit(List<Room> rooms, Room selectedRoom, int targetRoomPosition) {
            }

            @Override
            public void onSwitchRoom(Room room, int targetRoomPosition) {
            }

            @Override
            public void onModifyRoom(Room room, int roomIndex) {
                modified[roomIndex] = room;
            }
        };
        HomeRoomPresenter presenter = new HomeRoomPresenter(view, ViHomeApplication.getAppContext());
        List<Room> rooms = new ArrayList<>();
        rooms.add(new Room());
        // Gives the presenter a one-room list with room 0 selected before the edit at that same
        // index.
        presenter.selectRoom(rooms, 0);
        Room edited = new Room();
        presenter.modifyRoom(edited, 0);
        // assertSame checks that the very object passed in reaches the view, not an equal copy.
        assertSame(edited, modified[0]);
    }

    @Test
    @Config(shadows = {StartApp.PlainTabHost.class, StartApp.PlainTabSpec.class})
    public void roomPageShowsTheRoomPicture() throws Exception {
        HomeStandIn home = HomeStandIn.start();
        try {
            assertEquals(0, home.login(HomeStandIn.USER, HomeStandIn.PASSWORD));
            // the built-in pictures, as the room screens store them
            RoomImageUtil.initBitmaps();
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
            final ViewPager pager = (ViewPager) main.findViewById(R.id.devicesViewPager);
            // The pager has no children until its room pages exist, so child 0 is read only after
            // at least one appears.
            Answers.awaitInRealTime(home, "the main screen's room pages", () -> pager.getChildCount() > 0);
            ImageView background = (ImageView) pager.getChildAt(0).findViewById(R.id.roomBackground);
            assertNotNull("the room's picture", background.getDrawable());
        } finally {
            home.stop();
        }
    }
}
