package solvelor;

import java.util.Set;

/**
 * Thrown at commit when modified entities are not valid; the message holds their errors.
 */
public class EntityValidationException extends SolvelorException {

    private final Set<EntityBase> invalidEntities;

    public EntityValidationException(String message, Set<EntityBase> invalidEntities) {
        // Keeps the set it is given; callers read the offending entities here and their errors
        // from the message.
        super(message);
        this.invalidEntities = invalidEntities;
    }

    /**
     * This is the same set instance passed to the constructor.
     */
    public Set<EntityBase> getInvalidEntities() {
        return invalidEntities;
    }
}
