package standin.backend;

/** Backend stand-in: endpoints of comments, replies, comment likes/reports, share counts (comment_layout, add_comment, share) and the IM node lookup. */
final class CommentRoutes {
    private CommentRoutes() {}

    static void register(Routes r, BackendServer s) {
    }
}
