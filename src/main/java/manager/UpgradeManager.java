package manager;

/** The upgrade manager; app.util2.Assertions keeps one (upgradeManager) and tags upgrade logs by whether it is set. */
public class UpgradeManager {
}
