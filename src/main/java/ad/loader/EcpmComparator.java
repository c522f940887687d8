/*
 * Gives the descending preEcpm order that EcpmAdLoader uses for its slot queue; the loader passed
 * to the constructor is not kept.
 */
package ad.loader;

import com.dorvalio.sdk.IAdInfo;

import java.util.Comparator;

// Sorts ads by ecpm, highest first
public class EcpmComparator implements Comparator {
    public EcpmComparator(EcpmAdLoader ecpmAdLoader) {
    }

    @Override
    public int compare(Object first, Object second) {
        return ((IAdInfo) second).getPreEcpm() - ((IAdInfo) first).getPreEcpm();
    }
}
