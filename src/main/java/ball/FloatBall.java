package ball;

/**
 * The floating ball as its countdown ring sees it: told when a countdown has played to its end.
 */
public interface FloatBall {
    void applyNextStatus();
}
