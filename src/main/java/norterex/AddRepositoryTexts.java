/*
 * Supplies the fixed title, labels and description for the add-or-create repository screen; only
 * the add-or-create label goes through Localizer.translate, the rest are returned as written.
 */
package norterex;

public final class AddRepositoryTexts {

    public static String getTitle() {
        return "Add or Create Repository";
    }

    public static String getAddOrCreateLabel() {
        return Localizer.translate("Add or Create");
    }

    public static String getSelectDescription() {
        return "Select the repository which should be opened or where a new one should be created.";
    }

    public static String getRepositoryLabel() {
        return "Repository";
    }
}
