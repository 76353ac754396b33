package norterex;

import org.eclipse.jgit.lib.AnyObjectId;
import org.jetbrains.annotations.Nullable;

/**
 * A git object id; equality and the hex name come from JGit's id.
 */
public final class ObjectId extends org.eclipse.jgit.lib.ObjectId {

    /**
     * Private, so instances come only from of(), which never wraps the zero id.
     */
    private ObjectId(AnyObjectId id) {
        super(id);
    }

    /**
     * Null for no id, and for JGit's zero id of an absent side.
     */
    public static @Nullable ObjectId of(@Nullable AnyObjectId id) {
        return id == null || zeroId().equals(id) ? null : new ObjectId(id);
    }
}
