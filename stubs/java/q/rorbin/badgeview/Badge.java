/*
 * Stand-in for rorbin's BadgeView (q.rorbin.badgeview), which no registry serves: the settings of
 * a badge bound to a view.
 */
package q.rorbin.badgeview;

public interface Badge {
    /** n > 0 shows the number, -1 a plain dot, 0 hides the badge. */
    Badge setBadgeNumber(int number);

    Badge setBadgePadding(float padding, boolean isDpValue);

    /** A Gravity combination of one of START/END (or LEFT/RIGHT) and one of TOP/BOTTOM. */
    Badge setBadgeGravity(int gravity);

    Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue);
}
