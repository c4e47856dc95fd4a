/*
 * An unchecked exception that carries only a message.
 */
package unnamed;

public final class QuizException extends RuntimeException {

    public QuizException(String message){
        super(message);
    }
}
