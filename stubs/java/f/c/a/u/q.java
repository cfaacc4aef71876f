// Stand-in for Glide's RequestManagerTreeNode (mangled f.c.a.u.q): wraps the node that Glide hands
// to the RequestManager factory.
package f.c.a.u;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import java.util.Set;

public final class q implements RequestManagerTreeNode {
    private final RequestManagerTreeNode treeNode;

    public q(RequestManagerTreeNode treeNode) {
        this.treeNode = treeNode;
    }

    @Override
    public Set<RequestManager> getDescendants() {
        return treeNode.getDescendants();
    }
}
