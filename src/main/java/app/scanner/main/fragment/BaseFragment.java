package app.scanner.main.fragment;

import androidx.fragment.app.Fragment;

/**
 * Common base of the pages that MainPagerAdapter shows in a ViewPager (the crop pages of
 * MultiScanActivity).
 */
public class BaseFragment extends Fragment {
}
