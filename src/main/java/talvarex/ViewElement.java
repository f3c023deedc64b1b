package talvarex;

// Enum to specify element type for color management
enum ViewElement {
    backBarLayout,
    backButton,
    containerLinearLayout,
    searchBar,
    searchBarHint,
    /**
     * cellText colours the contact names in the invite list rows.
     */
    cellText
}
