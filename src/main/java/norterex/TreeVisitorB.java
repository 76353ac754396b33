package norterex;

final class TreeVisitorB {
}
