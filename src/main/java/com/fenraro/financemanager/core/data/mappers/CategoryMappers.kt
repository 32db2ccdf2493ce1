package com.fenraro.financemanager.core.data.mappers

import com.fenraro.financemanager.core.database.entity.CategoryEntity
import com.fenraro.financemanager.core.model.Category
import com.fenraro.financemanager.core.model.StoredIcon

/**
 * Maps this [Category] domain model to a [CategoryEntity] for database storage.
 * 
 * @return The [CategoryEntity] representation.
 */
fun Category.toEntityModel(): CategoryEntity {
    return CategoryEntity(
        id = id,
        name = name,
        type = type,
        iconBackgroundColor = storedIcon.backgroundColor,
        iconName = storedIcon.name,
        updatedOn = updatedOn,
        createdOn = createdOn
    )
}

/**
 * Maps this [CategoryEntity] database model to a [Category] domain model.
 * 
 * @return The [Category] domain representation.
 */
fun CategoryEntity.toDomainModel(): Category {
    // Rebuilds StoredIcon from the two icon columns written by toEntityModel, so the icon survives
    // a save and load.
    return Category(
        id = id,
        name = name,
        type = type,
        storedIcon = StoredIcon(
            name = iconName,
            backgroundColor = iconBackgroundColor
        ),
        createdOn = createdOn,
        updatedOn = updatedOn
    )
}
