package unnamed;

import androidx.lifecycle.ViewModel;

/** What the main screen keeps across a configuration change. */
public class MainViewModel extends ViewModel {
    public int findCurrencyPage, period;
    public boolean settingsOpen;
    public String searchText = "";
}
