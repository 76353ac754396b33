package norterex;

final class TreeVisitorA {
}
