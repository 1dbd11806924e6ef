/*
 * Checks Talvetra_SelectedAppsAdapter.mode, which reorders a list in place: the item at oldIndex
 * moves next to the item at newIndex, just before it for ABOVE and just after it for BELOW. Equal
 * indexes, or a type of 0, leave the list as it was.
 */
package talvetra.mulltywin.dowapp;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

/** The reorder rule of the favourites. */
public class ReorderTest {

    private static ArrayList<Talvetra_ApplicationInformation> list() {
        ArrayList<Talvetra_ApplicationInformation> apps = new ArrayList<>();
        for (String label : Arrays.asList("A", "B", "C", "D", "E")) {
            apps.add(new Talvetra_ApplicationInformation("p." + label, label));
        }
        return apps;
    }

    /**
     * Each call starts from a fresh A to E list, so the cases do not affect one another.
     */
    private static String moved(int oldIndex, int newIndex, int type) {
        ArrayList<Talvetra_ApplicationInformation> apps = list();
        Talvetra_SelectedAppsAdapter.mode(apps, oldIndex, newIndex, type);
        StringBuilder order = new StringBuilder();
        for (Talvetra_ApplicationInformation a : apps) {
            order.append(a.Talvetra_AppLabel);
        }
        return order.toString();
    }

    @Test
    public void movesAboveOrBelowTheTargetInEitherDirection() {
        // B at index 1 goes before E at index 4, giving ACDBE; when E moves back to index 1, ABOVE
        // puts it before B, giving AEBCD.
        assertEquals("ACDBE", moved(1, 4, Talvetra_SelectedAppsAdapter.ABOVE));
        assertEquals("ACDEB", moved(1, 4, Talvetra_SelectedAppsAdapter.BELOW));
        assertEquals("AEBCD", moved(4, 1, Talvetra_SelectedAppsAdapter.ABOVE));
        assertEquals("ABECD", moved(4, 1, Talvetra_SelectedAppsAdapter.BELOW));
    }

    @Test
    public void equalIndexesAndUnknownTypeLeaveTheOrder() {
        assertEquals("ABCDE", moved(2, 2, Talvetra_SelectedAppsAdapter.ABOVE));
        assertEquals("ABCDE", moved(2, 2, Talvetra_SelectedAppsAdapter.BELOW));
        assertEquals("ABCDE", moved(1, 3, 0));
    }
}
