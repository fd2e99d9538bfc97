/*
 * Robolectric tests of the favourites screen over the IslamicVideoDatabaseitem store. Rows appear
 * newest first and reload on each resume, a tap opens the share screen, search filters by title,
 * and an empty store shows a toast and leaves no adapter. Each test launches home through the
 * splash first and builds its own database handle on the application context, which writes the
 * rows the screen reads.
 */
package com.pribera.ramadanvideostatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.pribera.ramadanvideostatus.Database.IslamicVideoDatabaseitem;
import com.pribera.ramadanvideostatus.pojo.IslamicVideopojo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {
    private IslamicVideoDatabaseitem database;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.setUp();
        AppTestSupport.launchToHome();
        database = new IslamicVideoDatabaseitem(RuntimeEnvironment.getApplication());
    }

    /**
     * Scrolls the row into view and binds it before reading its title view.
     */
    private static String title(RecyclerView rows, int position) {
        rows.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.title_video)).getText().toString();
    }

    @Test
    public void listsFavouritesNewestFirstReloadsOnResumeAndOpensTheShareScreen() {
        database.addFavourite(new IslamicVideopojo("rm01", "0:16", "Ramadan Kareem", ""));
        database.addFavourite(new IslamicVideopojo("eid02", "0:30", "Eid Prayer", ""));
        ActivityController<IslamicFavouriteAct> controller = Robolectric.buildActivity(IslamicFavouriteAct.class).setup();
        RecyclerView rows = controller.get().findViewById(R.id.recycler_fav);
        // eid02 was added after rm01, so it comes first.
        assertEquals("Eid Prayer", title(rows, 0));
        assertEquals("Ramadan Kareem", title(rows, 1));

        // The row is added while the screen is paused; resume must reload the list, giving three
        // rows with the new one on top.
        controller.pause();
        database.addFavourite(new IslamicVideopojo("rm05", "0:20", "Iftar Moments", ""));
        controller.resume();
        rows = controller.get().findViewById(R.id.recycler_fav);
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals("Iftar Moments", title(rows, 0));

        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image_video).performClick();
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(IslamicShareVidActivity.class.getName(), next.getComponent().getClassName());
        // The share screen reads the tapped video from the static videoItem.
        assertEquals("rm05", IslamicShareVidActivity.videoItem.getLink());

        // the last favourites removed elsewhere leave the screen empty
        controller.pause();
        for (IslamicVideopojo video : database.getAll()) {
            database.deleteitem(video);
        }
        controller.resume();
        assertEquals("No video available.", ShadowToast.getTextOfLatestToast());
        // The adapter is dropped rather than emptied.
        assertNull(rows.getAdapter());
    }

    @Test
    public void searchFiltersFavourites() throws Exception {
        database.addFavourite(new IslamicVideopojo("rm01", "0:16", "Ramadan Kareem", ""));
        database.addFavourite(new IslamicVideopojo("eid02", "0:30", "Eid Prayer", ""));
        // titles come with Java escapes, as the backend sends them
        database.addFavourite(new IslamicVideopojo("eid03", "0:30", "\\u0639\\u064a\\u062f/Mubarak", ""));
        IslamicFavouriteAct favourites = Robolectric.buildActivity(IslamicFavouriteAct.class).setup().get();
        RecyclerView rows = favourites.findViewById(R.id.recycler_fav);
        ((Toolbar) favourites.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_search, 0);
        // The search view is opened through the toolbar's search action, and its first child is
        // the query field.
        MaterialSearchView search = favourites.findViewById(R.id.search_view);
        ((EditText) search.getChildAt(0)).setText("kareem");
        // Matching ignores case, so "kareem" leaves one row; the filter may land on a later looper
        // pass, so the count is awaited.
        AppTestSupport.waitFor(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals("Ramadan Kareem", title(rows, 0));
        ((EditText) search.getChildAt(0)).setText("\u0639\u064a\u062f mubarak");
        // The escaped title is shown unescaped, with its slash as a space, and the query matches
        // that shown form.
        AppTestSupport.waitFor(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals("\u0639\u064a\u062f Mubarak", title(rows, 0));
        // Back closes the open search first, which restores all three rows and hides the view.
        favourites.onBackPressed();
        AppTestSupport.waitFor(() -> rows.getAdapter().getItemCount() == 3);
        assertEquals(View.GONE, search.getVisibility());
    }

    @Test
    public void noFavouritesShowsItsToast() {
        Robolectric.buildActivity(IslamicFavouriteAct.class).setup();
        // An empty store shows the toast at setup.
        assertEquals("No video available.", ShadowToast.getTextOfLatestToast());
    }
}
