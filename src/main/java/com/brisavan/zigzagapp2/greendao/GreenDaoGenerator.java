/*
 * Describes the database schema and writes the greenDAO entity and DAO sources when run as a plain
 * Java program. Four entities are declared: points, photo URLs belonging to a point, additional
 * columns belonging to a point, and values belonging to an additional column. Each link is a
 * non-null long foreign key. The child gets a to-one relation on that key, and the parent gets a
 * named to-many list on it.
 */
package com.brisavan.zigzagapp2.greendao;

import de.greenrobot.daogenerator.DaoGenerator;
import de.greenrobot.daogenerator.Entity;
import de.greenrobot.daogenerator.Property;
import de.greenrobot.daogenerator.Schema;

public class GreenDaoGenerator {

    private static final String DAO_PACKAGE = "com.brisavan.zigzagapp2.greendao";
    private static final int DB_VERSION = 1;

    public static void main(String[] args) throws Exception {
        Schema schema = new Schema(DB_VERSION, DAO_PACKAGE);
        addNewPoint(schema);
        // The output path is resolved against the working directory the generator is started from.
        new DaoGenerator().generateAll(schema, "./zigzag_main/upload/src-gen"); // outputDir
    }

    private static void addNewPoint(Schema schema) {

        Entity point = schema.addEntity("Point");
        point.setTableName("Points");
        point.addIdProperty();

        Entity url = schema.addEntity("PointPhotoUrl");
        url.addIdProperty();

        url.setTableName("PointPhotoUrls");
        url.addStringProperty("PhotoUrl");
        // notNull makes star_Id a primitive long in the generated entity, which is why its
        // setPoint rejects a null point.
        Property star_Id = url.addLongProperty("star_Id").notNull().getProperty();
        url.addLongProperty("Sended").notNull().getProperty();

        // The to-one and the to-many share star_Id, so a point's photoUrls are the URL rows whose
        // star_Id equals its id.
        url.addToOne(point, star_Id);
        point.addToMany(url, star_Id).setName("photoUrls");


        Entity additional_column = schema.addEntity("Additional");
        additional_column.addIdProperty();
        additional_column.addStringProperty("server_id");
        additional_column.addStringProperty("name");
        additional_column.addStringProperty("type");




        additional_column.setTableName("Additional");
        Property point_id = additional_column.addLongProperty("point_id").notNull().getProperty();
        additional_column.addToOne(point, point_id);
        point.addToMany(additional_column, point_id).setName("additionalColumns");



        Entity additional_column_value = schema.addEntity("Additional_value");
        additional_column_value.addIdProperty();
        additional_column_value.setTableName("Additional_value");
        additional_column_value.addStringProperty("value");
        // Values hang off an Additional row rather than a Point, giving two levels below a point.
        Property column_id = additional_column_value.addLongProperty("column_id").notNull().getProperty();
        additional_column_value.addToOne(additional_column, column_id);
        additional_column.addToMany(additional_column_value, column_id).setName("values");


    }


}
