package norterex;

final class WorkingTree {
}
